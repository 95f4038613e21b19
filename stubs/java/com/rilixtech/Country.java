// Stand-in for CountryCodePicker (com.rilixtech:CountryCodePicker), the country-code chooser placed in
// the sign-up, mobile-verification, forgot-password and change-number layouts. The registry does not
// serve it; this stand-in is a LinearLayout with a tappable code label, a country list dialog and
// number validation against each country's mobile numbering plan.
package com.rilixtech;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/** A country: ISO code, dialling code, name, and the form of its mobile numbers. */
public class Country {

    private final String iso;
    private final String phoneCode;
    private final String name;
    private final Pattern nationalNumber;
    private final List<String> timeZones;

    private Country(String iso, String phoneCode, String name, String nationalNumberRegex, String... timeZones) {
        this.iso = iso;
        this.phoneCode = phoneCode;
        this.name = name;
        this.nationalNumber = Pattern.compile(nationalNumberRegex);
        this.timeZones = Arrays.asList(timeZones);
    }

    /** Upper-case ISO 3166 code, e.g. "IN". */
    public String getIso() {
        return iso;
    }

    /** Dialling code without "+", e.g. "91". */
    public String getPhoneCode() {
        return phoneCode;
    }

    public String getName() {
        return name;
    }

    /**
     * Whether the number (spaces, dashes and brackets allowed; one leading trunk 0 and a leading
     * +code or 00code of this country are dropped) is a mobile number of this country.
     */
    public boolean isValidNumber(String number) {
        String digits = nationalDigits(number);
        return !digits.isEmpty() && nationalNumber.matcher(digits).matches();
    }

    /** The number as national digits: punctuation, a leading +code / 00code and a trunk 0 removed. */
    String nationalDigits(String number) {
        if (number == null) {
            return "";
        }
        String text = number.trim();
        boolean international = text.startsWith("+");
        String digits = text.replaceAll("[\\s().\\-+/]", "");
        if (!digits.matches("\\d*")) {
            return "";
        }
        if (international || digits.startsWith("00" + phoneCode)) {
            if (digits.startsWith("00")) {
                digits = digits.substring(2);
            }
            if (!digits.startsWith(phoneCode)) {
                return "";
            }
            digits = digits.substring(phoneCode.length());
        }
        if (digits.startsWith("0")) {
            digits = digits.substring(1);
        }
        return digits;
    }

    boolean usesTimeZone(String timeZoneId) {
        return timeZones.contains(timeZoneId);
    }

    /** Flag emoji made of the two regional-indicator letters of the ISO code. */
    String flag() {
        int first = Character.codePointAt(iso, 0) - 'A' + 0x1F1E6;
        int second = Character.codePointAt(iso, 1) - 'A' + 0x1F1E6;
        return new String(Character.toChars(first)) + new String(Character.toChars(second));
    }

    @Override
    public String toString() {
        return name + " (+" + phoneCode + ")";
    }

    static Country forIso(String iso) {
        if (iso == null) {
            return null;
        }
        for (Country country : ALL) {
            if (country.iso.equalsIgnoreCase(iso)) {
                return country;
            }
        }
        return null;
    }

    static Country forTimeZone(String timeZoneId) {
        for (Country country : ALL) {
            if (country.usesTimeZone(timeZoneId)) {
                return country;
            }
        }
        return null;
    }

    /** The countries offered, sorted by name. Patterns match the national mobile number. */
    static final List<Country> ALL;

    static {
        List<Country> all = new ArrayList<>(Arrays.asList(
                new Country("IN", "91", "India", "[6-9]\\d{9}", "Asia/Kolkata", "Asia/Calcutta"),
                new Country("US", "1", "United States", "[2-9]\\d{2}[2-9]\\d{6}", "America/New_York",
                        "America/Chicago", "America/Denver", "America/Los_Angeles", "America/Phoenix",
                        "America/Anchorage", "Pacific/Honolulu", "America/Detroit"),
                new Country("CA", "1", "Canada", "[2-9]\\d{2}[2-9]\\d{6}", "America/Toronto",
                        "America/Vancouver", "America/Edmonton", "America/Winnipeg", "America/Halifax"),
                new Country("GB", "44", "United Kingdom", "7\\d{9}", "Europe/London"),
                new Country("AU", "61", "Australia", "4\\d{8}", "Australia/Sydney", "Australia/Melbourne",
                        "Australia/Brisbane", "Australia/Perth", "Australia/Adelaide"),
                new Country("NZ", "64", "New Zealand", "2\\d{7,9}", "Pacific/Auckland"),
                new Country("AE", "971", "United Arab Emirates", "5[024568]\\d{7}", "Asia/Dubai"),
                new Country("SA", "966", "Saudi Arabia", "5\\d{8}", "Asia/Riyadh"),
                new Country("QA", "974", "Qatar", "[3567]\\d{7}", "Asia/Qatar"),
                new Country("KW", "965", "Kuwait", "[569]\\d{7}", "Asia/Kuwait"),
                new Country("OM", "968", "Oman", "[79]\\d{7}", "Asia/Muscat"),
                new Country("BH", "973", "Bahrain", "[36]\\d{7}", "Asia/Bahrain"),
                new Country("NP", "977", "Nepal", "9[678]\\d{8}", "Asia/Kathmandu", "Asia/Katmandu"),
                new Country("BD", "880", "Bangladesh", "1[3-9]\\d{8}", "Asia/Dhaka"),
                new Country("PK", "92", "Pakistan", "3\\d{9}", "Asia/Karachi"),
                new Country("LK", "94", "Sri Lanka", "7\\d{8}", "Asia/Colombo"),
                new Country("BT", "975", "Bhutan", "1[67]\\d{6}", "Asia/Thimphu"),
                new Country("MV", "960", "Maldives", "[79]\\d{6}", "Indian/Maldives"),
                new Country("AF", "93", "Afghanistan", "7\\d{8}", "Asia/Kabul"),
                new Country("MM", "95", "Myanmar", "9\\d{7,9}", "Asia/Yangon", "Asia/Rangoon"),
                new Country("SG", "65", "Singapore", "[89]\\d{7}", "Asia/Singapore"),
                new Country("MY", "60", "Malaysia", "1\\d{8,9}", "Asia/Kuala_Lumpur"),
                new Country("ID", "62", "Indonesia", "8\\d{8,11}", "Asia/Jakarta"),
                new Country("PH", "63", "Philippines", "9\\d{9}", "Asia/Manila"),
                new Country("TH", "66", "Thailand", "[689]\\d{8}", "Asia/Bangkok"),
                new Country("CN", "86", "China", "1[3-9]\\d{9}", "Asia/Shanghai"),
                new Country("JP", "81", "Japan", "[789]0\\d{8}", "Asia/Tokyo"),
                new Country("KR", "82", "South Korea", "1\\d{8,9}", "Asia/Seoul"),
                new Country("RU", "7", "Russia", "9\\d{9}", "Europe/Moscow"),
                new Country("DE", "49", "Germany", "1[5-7]\\d{8,9}", "Europe/Berlin"),
                new Country("FR", "33", "France", "[67]\\d{8}", "Europe/Paris"),
                new Country("IT", "39", "Italy", "3\\d{8,9}", "Europe/Rome"),
                new Country("ES", "34", "Spain", "[67]\\d{8}", "Europe/Madrid"),
                new Country("NL", "31", "Netherlands", "6\\d{8}", "Europe/Amsterdam"),
                new Country("IE", "353", "Ireland", "8[3-9]\\d{7}", "Europe/Dublin"),
                new Country("ZA", "27", "South Africa", "[6-8]\\d{8}", "Africa/Johannesburg"),
                new Country("NG", "234", "Nigeria", "[789][01]\\d{8}", "Africa/Lagos"),
                new Country("KE", "254", "Kenya", "[17]\\d{8}", "Africa/Nairobi"),
                new Country("EG", "20", "Egypt", "1[0125]\\d{8}", "Africa/Cairo"),
                new Country("BR", "55", "Brazil", "[1-9]\\d9\\d{8}", "America/Sao_Paulo"),
                new Country("MX", "52", "Mexico", "[1-9]\\d{9}", "America/Mexico_City")));
        Collections.sort(all, (a, b) -> a.name.compareTo(b.name));
        ALL = Collections.unmodifiableList(all);
    }
}
