// A date and time: the scan time of a history entry, or a contact's birthday.
public class DateTime {
    public int year = 0;
    public int month = 0;
    public int day = 0;
    public int hour = 0;
    public int minute = 0;
    public int second = 0;

    public DateTime() {
    }

    public DateTime(int year, int month, int day, int hour, int minute, int second) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    /**
     * Year 0 marks an unset value. A fresh DateTime has every field 0, so isSet stays false until
     * a nonzero year is assigned.
     */
    public boolean isSet() {
        return year != 0;
    }
}
