/**
 * Turns a decoded byte payload into a typed result and renders typed results back into text. parse
 * decodes the sequence as UTF-8 into one char array. It then tries the vCard, SMS, tagged-URL,
 * telephone, bare-URL, product and plain-text parsers in that order, each gated by a bit of the
 * mask picked by the sequence's symbology, and keeps the first non-null result. The parsers find
 * their prefixes case-insensitively through indexOfIgnoreCase and cut fields with the shared
 * character tests at the end of the class. The static formatters switch on the result's type code
 * to build display, plain, compact or kind-name strings, taking labels from ResourceManager by
 * numeric id.
 */
public class ResultParser
{    
    /**
     * Bit set of formats tried when the symbology value is 2; parse tests bits 4, 16, 32, 64, 256
     * and 0x1000 against it.
     */
    int twoDMask = 0;
    /**
     * The same kind of bit set, consulted when the symbology value is 1.
     */
    int oneDMask = 0;
    
    final int typeLimit = 32;
    
    /**
     * The masks are fixed here and read by isFormatAllowed on every parse call.
     */
    public ResultParser(int twoDMask, int oneDMask)
    {
    	this.twoDMask = twoDMask;
    	this.oneDMask = oneDMask;
    }
    
    /**
     * Returns null when no enabled parser matches, for example when the symbology value is neither
     * 1 nor 2, which closes every gate.
     */
    public ParsedResult parse(ByteSequence sequence)
    {
    	 int tok = HistoryList.stopRequested;
         TextBuffer text;
        
        Symbology modeType = sequence.getType();
       
        // The whole payload is decoded once so that every parser scans the same chars and len.
        text = new TextBuffer();
        text.appendUtf8(sequence.getData(), sequence.getLength());
        char[] chars = text.getChars();
        int len = text.length();
        
        ParsedResult entry = null;
        
        // Order matters: a vCard holding "TEL:" or "URL:" lines would otherwise be claimed by the
        // telephone or URL parsers, and the entry == null guards let the first match win.
        if ((entry == null) && isFormatAllowed(modeType, 0x1000)) {
            entry = parseVCard(chars, len);         
        }
       
        if ((entry == null) && isFormatAllowed(modeType, 4)) {
            entry = (ParsedResult)parseSms(chars, len);
        }
               
        if ((entry == null) && isFormatAllowed(modeType, 16)) {
            entry = (ParsedResult)parseTaggedUrl(chars, len);
        }
        
        if ((entry == null) && isFormatAllowed(modeType, 64)) {
            entry = (ParsedResult)parseTel(chars, len);
        }
        
        // The bare URL parser shares bit 16 with the tagged form and runs only after the prefixed
        // SMS, URL and TEL forms have failed.
        if ((entry == null) && isFormatAllowed(modeType, 16)) {
            entry = (ParsedResult)parseBareUrl(chars, len);
        }
        
        if ((entry == null) && isFormatAllowed(modeType, 32)) {
            entry = (ParsedResult)parseProduct(chars, len);          
            
        }
        // parseText accepts any input, so with bit 256 enabled the result is never null.
        if ((entry == null) && isFormatAllowed(modeType, 256)) {
            entry = parseText(chars, len);
            
        }

    if (ControlState.flag != 0) HistoryList.stopRequested = tok + 1; 
    return entry;
    }
    
    /**
     * Example: with twoDMask 0x1104 and value 2, mask 16 gives 0x1104 & 16 = 0, so both URL
     * parsers are skipped, while mask 0x1000 passes.
     */
    boolean isFormatAllowed(Symbology mode, int mask)
    {
    	
    	switch (mode.value) {
        case 2:
            return ((mask & twoDMask) != 0);
        case 1:
            return ((mask & oneDMask) != 0);
        default:
            return false;
    }
    }
    
    /**
     * Lowercases copies of text[start, end) and of prefix, searches from 0, then adds start so the
     * hit indexes into text. Callers treat any value below start as no match. With anywhere false,
     * a hit past the first position becomes -1, so the method returns start - 1. For example,
     * start 5 and a hit at 3 give 4.
     */
    int indexOfIgnoreCase(char[] text, int start, int end, TextBuffer prefix, boolean anywhere)
    {
    	 TextBuffer temp1 = new TextBuffer(text, start, end - start);
    	 TextBuffer temp2;
    	 
    	 int pos = 0;
         
    	 temp1.toLowerCase();
    	 temp2 = new TextBuffer(prefix);
    	 temp2.toLowerCase();
    	 
    	 pos = temp1.indexOfFrom(temp2, 0);
         if (!anywhere && pos > 0) pos = -1; 
         return pos + start;
    }
    
    /**
     * Null input and texts longer than 32 chars are rejected. A length of 0 returns true because
     * the loop never runs, so callers must check for empty input themselves, as parseProduct does.
     */
    boolean isAllDigits(char[] text, int len)
    {
    	 int tok = HistoryList.stopRequested;
         int counter;
        
        if (text == null) return false; 
        if (len > 32) return false; 
        boolean flag = true;
       
        for (counter = 0; flag && (counter < len); counter++) {
          char current = text[counter];
          if (current < '0' || current > '9') flag = false; 
           if (tok != 0) break; 
        }

       
        return flag;
    }
    
    /**
     * Accepts the characters of a dial string: digits, *, #, +, the letters p, t and w in either
     * case, and a space. This lets "+1 555 0100" scan as one run.
     */
    boolean isPhoneDigitChar(char ch)
    {
        return ((ch >= '0' && ch <= '9') ||
          ch == '*' || ch == '#' || ch == '+' ||
          ch == 'p' || ch == 'P' ||
          ch == 't' || ch == 'T' ||
          ch == 'w' || ch == 'W' || ch == ' ');
    }
    
    /**
     * Wraps the first length chars with no checks, so any input matches, including empty input.
     */
    TextResult parseText(char[] text, int length)
    {
    	TextBuffer content = new TextBuffer(text, length);
    	return new TextResult(content);
    }
    
    /**
     * Tries "TEL:" and then "TELTO:", each found anywhere in the text. Example: "tel: 555 12 34x"
     * skips the blank, scans "555 12 34" up to the x, and stores "5551234" with an empty title.
     */
    PhoneResult parseTel(char[] text, int length) 
    {
    	int tok = HistoryList.stopRequested;
        int pos;
        PhoneResult entry = null;
        final char column = ':';

        TextBuffer start = new TextBuffer("TEL:");        
        
        if ((entry == null) && ((pos = indexOfIgnoreCase(text, 0, length, start, true)) >= 0)) {

          pos += start.length();

          while ((pos < length) && isSpaceOrTab(text[pos])) {
            pos++;
            if (tok != 0) break; 
          }

          int end = pos;

          while ((end < length) && isPhoneDigitChar(text[end])) {
            end++;            
            if (tok != 0) break; 
          }

          // A TEL: prefix followed by no dial characters yields nothing here, and the TELTO: form
          // is tried next.
          if (end > pos) {
            TextBuffer numbers = new TextBuffer(text, pos, end-pos);
            numbers.removeSpaces();
            entry = new PhoneResult(new TextBuffer(), numbers);
          }
        }

        TextBuffer prefix = new TextBuffer("TELTO:");

        if ((entry == null) && ((pos = indexOfIgnoreCase(text, 0, length, prefix, true)) >= 0)) {

          pos += prefix.length();

          while ((pos < length) && isSpaceOrTab(text[pos])) {
            pos++;
            if (tok != 0) break; 
          }

          // After TELTO:, the text up to a colon is a title. "TELTO:Home:+1 555" gives title
          // "Home" and number "+1 555". This number keeps its spaces; only the title has them
          // removed.
          int colon = pos;

          while ((colon < length) && (text[colon] != column)) {
            colon++;
            if (tok != 0) break; 
          }

          if (colon < length) {
          	
            int end = colon + 1;

            while ((end < length) && isPhoneDigitChar(text[end])) {
              end++;
              if (tok != 0) break; 
            }

            if (end > colon + 1) {
              TextBuffer numero = new TextBuffer(text, colon+1, end-colon-1);              
              TextBuffer title = new TextBuffer(text, pos, colon-pos);
              title.removeSpaces();
              entry = new PhoneResult(title, numero);
            }

            // With tok zero and a colon present, the method returns here. The result is null if no
            // dial characters follow the colon, and the colon-less form below is not tried.
            if (tok == 0) return entry; 
          }
          // No colon was found, so the number starts right after the prefix, as in "TELTO:555".
          int end = pos;

          while ((end < length) && isPhoneDigitChar(text[end])) {
            end++;
            if (tok != 0) break; 
          }

          if (end > pos) {
            TextBuffer numero = new TextBuffer(text, pos, end-pos);
            numero.removeSpaces();
            entry = new PhoneResult(new TextBuffer(), numero);
          }
        }

        return entry;
    }
    
    /**
     * Splits the text at the first colon after "SMSTO:". "SMSTO:+123:Hi there" gives number "+123"
     * and message "Hi there". Everything up to the end of the text, line breaks included, becomes
     * the message.
     */
    SmsResult parseSms(char[] text, int length) 
    {
    	int tok = HistoryList.stopRequested;
        int pos;
        SmsResult entry = null;
        TextBuffer prefix = new TextBuffer("SMSTO:");

        if ((pos = indexOfIgnoreCase(text, 0, length, prefix, true)) >= 0) {

          pos += prefix.length();

          while ((pos < length) && isSpaceOrTab(text[pos])) {
            pos++;
            if (tok != 0) break;
          }

          int seperator = pos;

          while ((seperator < length) && (text[seperator] != ':')) {
            seperator++;
            if (tok != 0) break; 
          }
          
          int end = length;

          // This test always holds because seperator only moves forward from pos. Any text
          // containing the prefix therefore yields a result, even "SMSTO:" alone, which has an
          // empty number.
          if (seperator >= pos) {
          	TextBuffer numero = new TextBuffer(text, pos, seperator-pos);
          	// end is the text length, so this is false only when no colon was found, and the
          	// message is then left empty.
          	if (end > seperator) {
          		TextBuffer numero2 = new TextBuffer(text, seperator+1, end-seperator-1);
            	entry = new SmsResult(new TextBuffer(), numero, numero2);
          	} 
          	else {
          		TextBuffer extra = new TextBuffer();
          		entry = new SmsResult(new TextBuffer(), numero, extra);  		
          	}
          }          
        }

        return entry;
    	
    }
    
    /**
     * Requires both markers, with END:VCARD at or after BEGIN:VCARD. For each field, the first
     * match of its prefix inside the card is taken; the value skips leading blanks and runs to the
     * next line break or to END:VCARD.
     */
    ContactResult parseVCard(char[] text, int length)
    {
    	
    	int tok = HistoryList.stopRequested;
        int begin;
        int start;
        int finish;
        int pos;
        ContactResult entry = null;
       
        TextBuffer targetStart = new TextBuffer("BEGIN:VCARD");        
        TextBuffer targetEnd = new TextBuffer("END:VCARD");

        if (((begin = indexOfIgnoreCase(text, 0, length, targetStart, true)) >= 0) && ((finish = indexOfIgnoreCase(text, begin, length, targetEnd, true)) >= begin)) {

          start = begin + targetStart.length();

          // finish is reused below as the scan cursor for every field, so the index of END:VCARD
          // is kept in end.
          int end = finish;

          // Every field is searched from the start of the card body.
          TextBuffer targetPrefix1 = new TextBuffer("\nN:");          
          // The leading newline in the prefix stops a line such as "FN:" from matching the name
          // field.
          TextBuffer name = new TextBuffer((char[])null, 0);

          if ((pos = indexOfIgnoreCase(text, start, end, targetPrefix1, true)) >= start) {

            pos += targetPrefix1.length();

            while ((pos < end) && isSpaceOrTab(text[pos])) {
              pos++;
              if (tok != 0) break;
            }

            finish = pos;

            while ((finish < end) && !isLineBreak(text[finish])) {
              finish++;
              if (tok != 0) break;
            }

            // An empty value leaves name as created, so it adds 0 to the score.
            if (finish > pos) {
              name = new TextBuffer(text, pos, finish-pos);
            }
          }

          TextBuffer targetPrefix2 = new TextBuffer("TEL:");
          
          TextBuffer numero = new TextBuffer((char[])null, 0);

          if ((pos = indexOfIgnoreCase(text, start, end, targetPrefix2, true)) >= start) {

            pos += targetPrefix2.length();

            while ((pos < end) && isSpaceOrTab(text[pos])) {
              pos++;
              if (tok != 0) break; 
            }

            finish = pos;

            while ((finish < end) && !isLineBreak(text[finish])) {
              finish++;
              if (tok != 0) break; 
            }

            if (finish > pos) {
              numero = new TextBuffer(text, pos, finish-pos);
            }
          }

          TextBuffer targetPrefix3 = new TextBuffer("EMAIL:"); 
          
          TextBuffer email = new TextBuffer((char[])null, 0);

          if ((pos = indexOfIgnoreCase(text, start, end, targetPrefix3, true)) >= start) {

            pos += targetPrefix3.length();

            while ((pos < end) && isSpaceOrTab(text[pos])) {
              pos++;
              if (tok != 0) break; 
            }

            finish = pos;

            while ((finish < end) && !isLineBreak(text[finish])) {
              finish++;
              if (tok != 0) break; 
            }

            if (finish > pos) {
              email = new TextBuffer(text, pos, finish-pos);
            }
          }

          TextBuffer targetPrefix4 = new TextBuffer("NOTE:");
          
          TextBuffer note = new TextBuffer((char[])null, 0);

          if ((pos = indexOfIgnoreCase(text, start, end, targetPrefix4, true)) >= start) {

            pos += targetPrefix4.length();

            while ((pos < end) && isSpaceOrTab(text[pos])) {
              pos++;
              if (tok != 0) break; 
            }

            finish = pos;

            while ((finish < end) && !isLineBreak(text[finish])) {
              finish++;
              if (tok != 0) break; 
            }

            if (finish > pos) {
              note = new TextBuffer(text, pos, finish-pos);
            }
          }

          TextBuffer targetPrefix5 = new TextBuffer("URL:");
          
          TextBuffer url = new TextBuffer((char[])null, 0);

          if ((pos = indexOfIgnoreCase(text, start, end, targetPrefix5, true)) >= start) {

            pos += targetPrefix5.length();

            while ((pos < end) && isSpaceOrTab(text[pos])) {
              pos++;
              if (tok != 0) break;
            }

            finish = pos;

            while ((finish < end) && !isLineBreak(text[finish])) {
              finish++;
              if (tok != 0) break; 
            }

            if (finish > pos) {
              url = new TextBuffer(text, pos, finish-pos);
            }
          }

          // The stored card text runs from BEGIN:VCARD through the last character of END:VCARD.
          TextBuffer vcard = new TextBuffer(text, begin, end - begin + targetEnd.length());

          // Example: a card with only "TEL:555" scores 3 and is accepted. A card with none of the
          // five fields scores 0, and the method returns null so the later parsers can try.
          int score = name.length() + numero.length() + email.length() + note.length() + url.length();

          if (score > 0) {

          	TextBuffer extra = new TextBuffer();
          	entry = new ContactResult(extra, vcard);

            // Only these five fields are set by this parser; the other contact fields read by the
            // formatters, such as nickname and workPhone, are not assigned here.
            entry.name = name;
            entry.phone = numero;
            entry.email = email;            
            entry.note = note;
            entry.url = url;
            
          }
        }
        return entry;
    }
    
      
    UriResult parseTaggedUrl(char[] text, int length) 
    {
    	int tok = HistoryList.stopRequested;
        int pos;
        UriResult entry = null;
        final char separator = ':';

        // Try URLTO: prefix first.  
        TextBuffer prefix = new TextBuffer("URLTO:");        
      
        if ((entry == null) && ((pos = indexOfIgnoreCase(text, 0, length, prefix, true)) >= 0)) {

          pos += prefix.length();

          while ((pos < length) && isSpaceOrTab(text[pos])) {
            pos++;
            if (tok != 0) break; 
          }

          int scheme = pos;

          // The first colon after the prefix ends the title. With no colon, scheme reaches length,
          // no entry is built, and the URL: form is tried.
          while ((scheme < length) && (text[scheme] != separator)) {
            scheme++;
            if (tok != 0) break; 
          }

          int end = scheme;

          while (end < length) {
            char ch = text[end];
            if (isLineBreak(ch)) {
              break;
            }
            end++;
            if (tok != 0) break; 
          }

          if (end > scheme) {
          	TextBuffer url = new TextBuffer(text, scheme+1, end-scheme-1);
          	TextBuffer title = new TextBuffer(text, pos, scheme-pos);

            if (title.length() == 0) {
              title = url;
            }

            entry = new UriResult(title, url);
          }
        }
        
        // "URLTO:" does not contain "URL:", so this search finds only the plain form.
        TextBuffer targetPrefix2 = new TextBuffer("URL:");  

        if ((entry == null) && ((pos = indexOfIgnoreCase(text, 0, length, targetPrefix2, true)) >= 0)) {

          pos += targetPrefix2.length();

          while ((pos < length) && isSpaceOrTab(text[pos])) {
            pos++;
            if (tok != 0) break; 
          }

          int end = pos;

          while (end < length) {
            char ch = text[end];
            if (isLineBreak(ch)) {
              break;
            }
            end++;
            if (tok != 0) break; 
          }
          
          // Trailing blanks before the line break are trimmed. A value made only of blanks leaves
          // end == pos, and no entry is built.
          while (end > pos) {
            char ch = text[end-1];
            if (!isSpaceOrTab(ch)) {
              break;
            }
            end--;
            if (tok != 0) break;
          }

          if (end > pos) {
          	TextBuffer uri = new TextBuffer(text, pos, end-pos);
            // Title and url share one buffer.
            entry = new UriResult(uri, uri);   
            
          }
        }
        return entry;
    }
        
    
    
    UriResult parseBareUrl(char[] text, int length) 
    {
    	int tok = HistoryList.stopRequested;
        int pos;
        int base = 0;
        int limit = length;
        UriResult entry = null;

        TextBuffer searchPrefix = new TextBuffer("://");
        
        // pos must be above 0, so "://" at the very start of the text is not taken.
        if ((entry == null) && ((pos = indexOfIgnoreCase(text, 0, length, searchPrefix, true)) > 0)) {

          int start = pos;

          while ((start > 0) &&
                 !isSpaceOrTab(text[start-1]) &&
                 !isLineBreak(text[start-1]) &&
                 !isDelimiter(text[start-1])) {
            start--;
            if (tok != 0) break; 
          }

          int end = pos + searchPrefix.length();

          // The forward scan stops only at blanks and line breaks, so delimiters such as ')' after
          // the host stay in the URL.
          while (end < length) {
            char ch = text[end];
            if (isSpaceOrTab(ch) || isLineBreak(ch)) {
              break;
            }
            end++;
            if (tok != 0) break; 
          }

          if (end > start) {
          	TextBuffer uri = new TextBuffer(text, start, end-start);            
            entry = new UriResult(uri, uri);
          }
        }

        TextBuffer query1 = new TextBuffer("www.");
        
        while ((entry == null) && ((pos = indexOfIgnoreCase(text, base, limit, query1, true)) >= base) &&
               ((pos == base) || isSpaceOrTab(text[pos-1]) || isLineBreak(text[pos-1]) || isDelimiter(text[pos-1]))) {

          int start = pos;

          int end = pos;

          while (end < limit) {
            char ch = text[end];
            if (isSpaceOrTab(ch) || isLineBreak(ch) || isDelimiter(ch)) {
              break;
            }
            end++;
            if (tok != 0) break; 
          }

          if (end > start) {
          	TextBuffer uri = new TextBuffer(text, start, end-pos);
            entry = new UriResult(uri, uri);
           
            if (tok == 0) break; 
          }

          base = pos + query1.length();

          if (tok != 0) break; 
        }
        
        TextBuffer query2 = new TextBuffer(".mobi");

        // A ".mobi" counts only past base, and only when it ends the text or is followed by a
        // blank, line break or delimiter. Example: in "go m.site.mobi now" it is followed by a
        // blank, and the walk back gives "m.site.mobi".
        while ((entry == null) && ((pos = indexOfIgnoreCase(text, base, limit, query2, true)) > base) &&
                ((pos+query2.length() >= limit) || isSpaceOrTab(text[pos+query2.length()]) || isLineBreak(text[pos+query2.length()]) || isDelimiter(text[pos+query2.length()]))) {

          int end = pos + query2.length();

          int start = pos;

          // The backward walk never goes below base.
          while (start > base) {
            char ch = text[start-1];
            if (isSpaceOrTab(ch) || isLineBreak(ch) || isDelimiter(ch)) {
              break;
            }
            start--;
            if (tok != 0) break; 
          }

          if (end > start) {
            
          	TextBuffer uri = new TextBuffer(text, start, end-start);
            entry = new UriResult(uri, uri);
            
            if (tok == 0) break; 
          }

          base = pos + query2.length();

          if (tok != 0) break; 
        }

        return entry;
    }
    	
    /**
     * Accepts 1 to 32 ASCII digits and nothing else. The empty case is excluded by the length
     * check below, because isAllDigits returns true for length 0.
     */
    ProductResult parseProduct(char[] text, int length)
    {
    	
    	if (!isAllDigits(text, length)) {
          return null;
        }
    	ProductResult temp = null;
       
        if (length > 0) {
        	TextBuffer mStorage = new TextBuffer(text, length);
        	TextBuffer emptyText = new TextBuffer();
        	temp = new ProductResult(emptyText, mStorage);
     
        }
     
        return temp;
    }
     
        
    /**
     * Falls back to an empty buffer when ResourceManager has no text for the id, so callers can
     * append the result without a null check.
     */
    static TextBuffer lookupText(int value)
    {
        TextBuffer simpleText = new TextBuffer();
       
        ResourceManager controller = ResourceManager.getInstance();
        TextBuffer image = controller.getText(value);
        if (image != null) simpleText = image; 
        return simpleText;
    }
    
    /**
     * The casts map type codes to result classes: 1 text, 2 URI, 3 SMS, 4 phone, 5 contact, 12
     * product. With tok zero, each case breaks after its own output. An unknown code leaves result
     * empty.
     */
    public static TextBuffer toDisplayString(ParsedResult element, boolean detailed)
    {
        int tok = HistoryList.stopRequested;
    	TextBuffer result = new TextBuffer();
           
        switch (element.getType().code) {
          case 1:
            result = ((TextResult)element).text;
            if (tok == 0) break; 
          case 3:
          {
            // detailed puts label text from lookupText before a field; for SMS, label 70 precedes
            // the number.
            if (detailed) {
              result.append(lookupText(70));
            }
            result.append(((SmsResult)element).number);
            result.appendString("\\n");
            result.append(((SmsResult)element).message);
            
            if (tok == 0) break; 
          }
          case 2:
            result.append(((UriResult)element).title);
            if (tok == 0) break; 
          case 12:
            result.append(lookupText(69));
            result.appendString("\\n");
            result.append(((ProductResult)element).number);
            if (tok == 0) break; 
          case 4:
            result.append(((PhoneResult)element).number);
            if (tok == 0) break; 
          case 5:
            // Contact fields are appended in a fixed order: name, nickname, phone, work phone,
            // email, work email, url, birthday, slot7, slot8 and note. Each one after the first
            // non-empty field is preceded by the "\\n" separator.
            if (((ContactResult)element).name.length() > 0) {
              result.append(((ContactResult)element).name);
            }
            // Nickname appears when detailed, or in place of a missing name. Name "Ann" with
            // nickname "A" gives "Ann" when not detailed and "Ann(A)" when detailed; with no name,
            // it gives "A".
            if ((detailed || (((ContactResult)element).name.length() == 0)) &&
                (((ContactResult)element).nickname.length() > 0)) {
              if (((ContactResult)element).name.length() == 0) {
                result.append(((ContactResult)element).nickname);
                if (tok != 0) {
                  result.appendString("(");
                  result.append(((ContactResult)element).nickname);
                  result.appendString(")");
                }
              } else {
                result.appendString("(");
                result.append(((ContactResult)element).nickname);
                result.appendString(")");
              }
            }
            if (((ContactResult)element).phone.length() > 0) {
              if (result.length() > 0) {
                result.appendString("\\n");
              }
              if (detailed) {
                result.append(lookupText(71));
              }
              result.append(((ContactResult)element).phone);
            }
            // Work phone follows the same rule as nickname, with phone as the primary value and
            // label 71 when it stands alone.
            if ((detailed || (((ContactResult)element).phone.length() == 0)) &&
                (((ContactResult)element).workPhone.length() > 0)) {
              if (((ContactResult)element).phone.length() == 0) {
                if (result.length() > 0) {
                  result.appendString("\\n");
                }
                if (detailed) {
                  result.append(lookupText(71));
                }
                result.append(((ContactResult)element).workPhone);
                if (tok != 0) {
                  result.appendString("(");
                  result.append(((ContactResult)element).workPhone);
                  result.appendString(")");
                }
              } else {
                result.appendString("(");
                result.append(((ContactResult)element).workPhone);
                result.appendString(")");
              }
            }
            if (((ContactResult)element).email.length() > 0) {
              if (result.length() > 0) {
                result.appendString("\\n");
              }
              if (detailed) {
                result.append(lookupText(72));
              }
              result.append(((ContactResult)element).email);
            }
            // Work email follows the same rule, with email as the primary value and label 72.
            if ((detailed || (((ContactResult)element).email.length() == 0)) &&
                (((ContactResult)element).workEmail.length() > 0)) {
              if (((ContactResult)element).email.length() == 0) {
                if (result.length() > 0) {
                  result.appendString("\\n");
                }
                if (detailed) {
                  result.append(lookupText(72));
                }
                result.append(((ContactResult)element).workEmail);
                if (tok != 0) {
                  result.appendString("(");
                  result.append(((ContactResult)element).workEmail);
                  result.appendString(")");
                }
              } else {
                result.appendString("(");
                result.append(((ContactResult)element).workEmail);
                result.appendString(")");
              }
            }
            if (((ContactResult)element).url.length() > 0) {
              if (result.length() > 0) {
                result.appendString("\\n");
              }
              if (detailed) {
                result.append(lookupText(73));
              }
              result.append(((ContactResult)element).url);
            }
            // The birthday is printed only when set, as day, month and year numbers separated by
            // slashes.
            if (((ContactResult)element).birthday.isSet()) {
              if (result.length() > 0) {
                result.appendString("\\n");
              }
              if (detailed) {
                result.append(lookupText(77));
              }
              result.appendInt(((ContactResult)element).birthday.day);
              result.appendString("/");
              result.appendInt(((ContactResult)element).birthday.month);
              result.appendString("/");
              result.appendInt(((ContactResult)element).birthday.year);
            }
            if (((ContactResult)element).slot7.length() > 0) {
              if (result.length() > 0) {
                result.appendString("\\n");
              }
              if (detailed) {
                result.append(lookupText(74));
              }
              result.append(((ContactResult)element).slot7);
            }
            if (((ContactResult)element).slot8.length() > 0) {
              if (result.length() > 0) {
                result.appendString("\\n");
              }
              if (detailed) {
                result.append(lookupText(75));
              }
              result.append(((ContactResult)element).slot8);
            }
            if (((ContactResult)element).note.length() > 0) {
              if (result.length() > 0) {
                result.appendString("\\n");
              }
              if (detailed) {
                result.append(lookupText(76));
              }
              result.append(((ContactResult)element).note);
            }
        }

          result.collapseSpacesKeepLines();
          return result;
        }
    
    /**
     * Builds a single-line rendering with fields joined by single spaces. Products are preceded by
     * label 78, URIs are shown by title, and no per-field labels are added.
     */
    public static TextBuffer toPlainString(ParsedResult element)
    {
    	 int tok = HistoryList.stopRequested;
         
         TextBuffer result = new TextBuffer();
         
        
        switch (element.getType().code) {
          case 1:
            result = ((TextResult)element).text;
            if (tok == 0) break; 
          case 3:
          {
            result.append(((SmsResult)element).number);
            result.appendString(" ");
            result.append(((SmsResult)element).message);
            if (tok == 0) break; 
          }
          case 12:
            result.append(lookupText(78));
            result.append(((ProductResult)element).number);
            if (tok == 0) break; 
          case 2:
            result.append(((UriResult)element).title);
            if (tok == 0) break; 
          case 4:
            result.append(((PhoneResult)element).number);
            if (tok == 0) break;
          // Only the name, phone and email of a contact appear here, each separated from the
          // earlier text by a space.
          case 5:
            if (((ContactResult)element).name.length() > 0) {
              result.append(((ContactResult)element).name);
            }
            
            if (((ContactResult)element).phone.length() > 0) {
              if (result.length() > 0) {
                result.appendString(" ");
              }
              result.append(((ContactResult)element).phone);
            }
            if (((ContactResult)element).email.length() > 0) {
              if (result.length() > 0) {
                result.appendString(" ");
              }
              result.append(((ContactResult)element).email);
            }
          }

          result.collapseSpaces();
          return result;
        }
    
    /**
     * Matches toPlainString, except that a URI is rendered by its url instead of its title.
     */
    public static TextBuffer toCompactString(ParsedResult element)
    {
    	 int tok = HistoryList.stopRequested;
    	   TextBuffer result = new TextBuffer();
    	    
        switch (element.getType().code) {
          case 1:
            result = ((TextResult)element).text;
            if (tok == 0) break;
          case 3:
          {
              result.append(((SmsResult)element).number);
              result.appendString(" ");
              result.append(((SmsResult)element).message);
              if (tok == 0) break; 
            }
          case 12:
              result.append(lookupText(78));
              result.append(((ProductResult)element).number);
              if (tok == 0) break;
          case 2:
              result.append(((UriResult)element).url);
              if (tok == 0) break;
          case 4:
              result.append(((PhoneResult)element).number);
              if (tok == 0) break;
          case 5:
              if (((ContactResult)element).name.length() > 0) {
                result.append(((ContactResult)element).name);
              }
              if (((ContactResult)element).phone.length() > 0) {
                if (result.length() > 0) {
                  result.appendString(" ");
                }
                result.append(((ContactResult)element).phone);
              }
              if (((ContactResult)element).email.length() > 0) {
                if (result.length() > 0) {
                  result.appendString(" ");
                }
                result.append(((ContactResult)element).email);
              }
          }

          result.collapseSpaces();
          return result;
    }
    
    /**
     * Maps the type code to the resource id of the kind's name; for example, code 5 maps to 94. An
     * unknown code leaves word at 0 and returns an empty buffer.
     */
    public static TextBuffer getKindName(ParsedResult element)
    {
    	 int tok = HistoryList.stopRequested;
         int word = 0;
         
        
        switch (element.getType().code) {
          case 1:  
            word = 97;
            if (tok == 0) break; 
          case 3:  
            word = 95;
            if (tok == 0) break; 
          case 12:  
            word = 93;
            if (tok == 0) break; 
          case 2:  
            word = 92;
            if (tok == 0) break; 
          case 4:  
            word = 96;
            if (tok == 0) break; 
          case 5:  
            word = 94;
        }

        TextBuffer result = new TextBuffer();
        // 0 marks no kind, so lookupText is never called with id 0.
        if (word != 0) {
          result = lookupText(word);
        }
        result.collapseSpaces();
        return result;
    }
  
    /**
     * Besides CR and LF, U+2028, the Unicode line separator, also ends a field.
     */
    static boolean isLineBreak(char c)
    {
       return (c == '\r' || c == '\n' || c == '\u2028');
    }
  
    static boolean isSpaceOrTab(char c)
   {
    return c == ' ' || c == '\t';
   }

   static boolean isDelimiter(char c) 
   {
    return c == ':' || c == '(' || c == ')' || c == '<' || c == '>' ||
        c == '[' || c == ']' || c == '{' || c == '}';
   }
}
