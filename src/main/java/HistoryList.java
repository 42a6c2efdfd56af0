public class HistoryList {
    ItemList items = new ItemList();
    int limit = 0;
    int secondParam = 0;
    int thirdParam = 0;

    public HistoryList(int capacity, int second, int third) {
        limit = capacity;
        secondParam = second;
        thirdParam = third;
    }

    public void readFromStream() {
        int stop = stopRequested;
        clear();
        RecordFile factory = RecordStoreFile.openReader(newStreamBuffer());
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
        if (factory.createFromData(version) != ResultCode.SUCCESS) {
            factory.createDefault();
            return;
        }
        if (factory.createFromData(count) != ResultCode.SUCCESS) {
            factory.createDefault();
            return;
        }
        if (count.value > limit) {
            factory.createDefault();
            return;
        }
        int i = 0;
        while (i < count.value) {
            if (factory.createFromData(lenHolder) != ResultCode.SUCCESS) {
                factory.createDefault();
                return;
            }
            if (factory.createFromData(modeHolder) != ResultCode.SUCCESS) {
                factory.createDefault();
                return;
            }
            if (factory.createFromData(typeHolder) != ResultCode.SUCCESS) {
                factory.createDefault();
                return;
            }
            if (factory.createFromData(leftHolder) != ResultCode.SUCCESS) {
                factory.createDefault();
                return;
            }
            if (factory.createFromData(topHolder) != ResultCode.SUCCESS) {
                factory.createDefault();
                return;
            }
            if (factory.createFromData(widthHolder) != ResultCode.SUCCESS) {
                factory.createDefault();
                return;
            }
            if (factory.createFromData(heightHolder) != ResultCode.SUCCESS) {
                factory.createDefault();
                return;
            }
            if (factory.createFromData(extraHolder) != ResultCode.SUCCESS) {
                factory.createDefault();
                return;
            }
            if (factory.createFromSource(frame, lenHolder.value) != ResultCode.SUCCESS) {
                factory.createDefault();
                return;
            }
            Symbology mode = null;
            switch (modeHolder.value) {
                case 1:
                    mode = Symbology.ONE;
                    break;

                case 2:
                    mode = Symbology.TWO;
                    break;

                case 3:
                    mode = Symbology.THREE;
                    break;

                case 0:
                default:
                    mode = Symbology.ZERO;
                    break;
            }

            add(new ByteSequence(frame.data, lenHolder.value, mode, typeHolder.value), new DateTime(leftHolder.value, topHolder.value, widthHolder.value, heightHolder.value, extraHolder.value, 0));
            i++;
            if (stop != 0) {
                break;
            }
        }

        factory.createDefault();
    }

    public void writeToStream() {
        int stop = stopRequested;
        RecordFile factory = RecordStoreFile.openWriter(newStreamBuffer());
        if (factory == null) {
            return;
        }
        factory.createFromTime(1L);
        factory.createFromTime(items.size());
        int i = items.size() - 1;
        while (i >= 0) {
            RecordItem item = ((RecordEntry) items.get(i)).source;
            factory.createFromTime(item.key.getLength());
            factory.createFromTime(item.key.getType().value);
            factory.createFromTime(item.key.getFlags());
            factory.createFromTime(item.details.left);
            factory.createFromTime(item.details.top);
            factory.createFromTime(item.details.width);
            factory.createFromTime(item.details.height);
            factory.createFromTime(item.details.extra);
            factory.createFromBytes(item.key.getData(), item.key.getLength());
            i--;
            if (stop != 0) {
                break;
            }
        }

        factory.createDefault();
    }

    public TextBuffer newStreamBuffer() {
        return RecordStoreFile.historyFile();
    }

    public int getLimit() {
        return limit;
    }

    public int getCount() {
        return items.size();
    }

    public RecordItem getItem(int index) {
        return ((RecordEntry) items.get(index)).source;
    }

    public boolean contains(ByteSequence sequence) {
        int stop = stopRequested;
        int i = 0;
        while (i < items.size()) {
            if (sequence.matchesBytes(((RecordEntry) items.get(i)).source.key)) {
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
            if (sequence.matchesBytes(((RecordEntry) items.get(i)).source.key)) {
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

        if (items.size() >= limit && limit > 0) {
            items.removeAt(limit - 1);
        }
        item.key = sequence;
        item.details = state;
        RecordEntry holder = new RecordEntry(this, item);
        items.add(holder, 0);
    }

    public void removeAt(int i) {
        items.removeAt(i);
    }

    public void clear() {
        items.clear();
    }

    public static int stopRequested;
}
