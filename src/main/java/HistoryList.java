/**
 * Keeps an in-memory list of scanned byte sequences with their scan times, newest at index 0, and
 * persists it to the record file named by storeName. add removes an earlier entry with matching
 * bytes, drops the last slot when the list is full and inserts at the front. load rebuilds the
 * list through add, and save writes entries oldest first so a reload restores the same order. The
 * static stopRequested flag is sampled once at the start of each loop and, when nonzero, ends that
 * loop after one pass.
 */
public class HistoryList {
    ItemList items = new ItemList();
    /**
     * Maximum entry count: add trims once it is reached and load ignores files that claim more;
     * zero or less turns trimming off in add.
     */
    int limit = 0;
    int secondParam = 0;
    int thirdParam = 0;

    public HistoryList(int capacity, int second, int third) {
        limit = capacity;
        secondParam = second;
        thirdParam = third;
    }

    /**
     * File layout is a version number, an entry count, then per entry the sequence length,
     * symbology, type, five time numbers and finally the raw bytes; the time numbers go back to
     * DateTime in the order save wrote them, with 0 as the last argument.
     */
    public void load() {
        int stop = stopRequested;
        // Clearing first means a failed or rejected read leaves an empty or partly filled list,
        // never stale entries.
        clear();
        RecordFile factory = RecordStoreFile.openReader(storeName());
        if (factory == null) {
            return;
        }
        IntHolder version = new IntHolder();
        IntHolder count = new IntHolder();
        IntHolder lenHolder = new IntHolder();
        IntHolder modeHolder = new IntHolder();
        IntHolder typeHolder = new IntHolder();
        IntHolder leftHolder = new IntHolder();
        IntHolder topHolder = new IntHolder();
        IntHolder widthHolder = new IntHolder();
        IntHolder heightHolder = new IntHolder();
        IntHolder extraHolder = new IntHolder();
        BytesHolder frame = new BytesHolder();
        if (factory.readNumber(version) != ResultCode.SUCCESS) {
            factory.close();
            return;
        }
        if (factory.readNumber(count) != ResultCode.SUCCESS) {
            factory.close();
            return;
        }
        // A file claiming more entries than limit is skipped entirely, leaving the list empty.
        if (count.value > limit) {
            factory.close();
            return;
        }
        int i = 0;
        while (i < count.value) {
            // Any failed read closes the file and returns, keeping the entries already added from
            // earlier records.
            if (factory.readNumber(lenHolder) != ResultCode.SUCCESS) {
                factory.close();
                return;
            }
            if (factory.readNumber(modeHolder) != ResultCode.SUCCESS) {
                factory.close();
                return;
            }
            if (factory.readNumber(typeHolder) != ResultCode.SUCCESS) {
                factory.close();
                return;
            }
            if (factory.readNumber(leftHolder) != ResultCode.SUCCESS) {
                factory.close();
                return;
            }
            if (factory.readNumber(topHolder) != ResultCode.SUCCESS) {
                factory.close();
                return;
            }
            if (factory.readNumber(widthHolder) != ResultCode.SUCCESS) {
                factory.close();
                return;
            }
            if (factory.readNumber(heightHolder) != ResultCode.SUCCESS) {
                factory.close();
                return;
            }
            if (factory.readNumber(extraHolder) != ResultCode.SUCCESS) {
                factory.close();
                return;
            }
            if (factory.readBytes(frame, lenHolder.value) != ResultCode.SUCCESS) {
                factory.close();
                return;
            }
            Symbology mode = null;
            // Values 1 to 3 map to LINEAR, MATRIX and OTHER; 0 and any unknown value give NONE.
            switch (modeHolder.value) {
                case 1:
                    mode = Symbology.LINEAR;
                    break;

                case 2:
                    mode = Symbology.MATRIX;
                    break;

                case 3:
                    mode = Symbology.OTHER;
                    break;

                case 0:
                default:
                    mode = Symbology.NONE;
                    break;
            }

            // Going through add collapses duplicate byte sequences in the file and pushes each
            // entry to the front, which reverses the file order.
            add(new ByteSequence(frame.data, lenHolder.value, mode, typeHolder.value), new DateTime(leftHolder.value, topHolder.value, widthHolder.value, heightHolder.value, extraHolder.value, 0));
            i++;
            if (stop != 0) {
                break;
            }
        }

        factory.close();
    }

    public void save() {
        int stop = stopRequested;
        RecordFile factory = RecordStoreFile.openWriter(storeName());
        if (factory == null) {
            return;
        }
        // Version 1 and the count are written before the entries.
        factory.writeNumber(1L);
        factory.writeNumber(items.size());
        // Writing from the last index down stores oldest first: a list [C, B, A] is written A, B,
        // C, and load adds A, B, C to the front in turn, giving [C, B, A] again.
        int i = items.size() - 1;
        while (i >= 0) {
            RecordItem item = ((RecordEntry) items.get(i)).record;
            factory.writeNumber(item.key.getLength());
            factory.writeNumber(item.key.getType().value);
            factory.writeNumber(item.key.getFlags());
            factory.writeNumber(item.scanTime.year);
            factory.writeNumber(item.scanTime.month);
            factory.writeNumber(item.scanTime.day);
            factory.writeNumber(item.scanTime.hour);
            factory.writeNumber(item.scanTime.minute);
            factory.writeBytes(item.key.getData(), item.key.getLength());
            i--;
            if (stop != 0) {
                break;
            }
        }

        factory.close();
    }

    public TextBuffer storeName() {
        return RecordStoreFile.historyFile();
    }

    public int getLimit() {
        return limit;
    }

    public int getCount() {
        return items.size();
    }

    public RecordItem getItem(int index) {
        return ((RecordEntry) items.get(index)).record;
    }

    /**
     * Linear search by byte content; with stopRequested nonzero only the first entry is checked.
     */
    public boolean contains(ByteSequence sequence) {
        int stop = stopRequested;
        int i = 0;
        while (i < items.size()) {
            if (sequence.matchesBytes(((RecordEntry) items.get(i)).record.key)) {
                return true;
            }
            i++;
            if (stop != 0) {
                break;
            }
        }
        return false;
    }

    public void add(ByteSequence sequence, DateTime state) {
        int stop = stopRequested;
        RecordItem item = new RecordItem();
        // drop an existing entry with the same bytes, then trim to the limit
        int i = 0;
        while (i < items.size()) {
            if (sequence.matchesBytes(((RecordEntry) items.get(i)).record.key)) {
                items.removeAt(i);
                if (stop == 0) {
                    break;
                }
            }
            i++;
            if (stop != 0) {
                break;
            }
        }

        // With limit 3 and list [C, B, A], adding D removes index 2 (A) and inserts at the front,
        // giving [D, C, B].
        if (items.size() >= limit && limit > 0) {
            items.removeAt(limit - 1);
        }
        item.key = sequence;
        item.scanTime = state;
        RecordEntry holder = new RecordEntry(this, item);
        items.add(holder, 0);
    }

    public void removeAt(int i) {
        items.removeAt(i);
    }

    public void clear() {
        items.clear();
    }

    /**
     * Read once at the start of each loop in load, save, contains and add; nonzero makes those
     * loops stop after their first pass.
     */
    public static int stopRequested;
}
