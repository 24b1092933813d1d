/*
 * Supplies the app's country pick lists as freshly built lists of CountryModel and turns entries
 * into display text. getHomeList mixes three filter entries with countries whose code field is a
 * two-letter region code and whose flag is computed by flag from that code. getCountryList instead
 * holds dialing prefixes and stored flag escapes. displayName relies on that difference: only
 * two-letter codes starting with a letter get a locale-derived name, so home entries are localized
 * while dialing-prefix entries keep their stored English name. The two SORT constants serve both
 * as labels and as match keys.
 */
package com.talneno.ultimate.country;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountryArray {

    /**
     * Stored as the entry name and compared against getName in displayName, so changing the value
     * changes both the English label and which item gets the localized text.
     */
    public static final String SORT_FOLLOWING = "Following";
    public static final String SORT_NEW = "New";

    // Home-screen category filters; phoneCode holds the 2-letter ISO code for country entries.
    public static List<CountryModel> getHomeList() {
        // Built anew on every call, so a caller may sort or trim its copy without affecting
        // others; "All" has an empty code, so displayName shows it exactly as stored.
        List<CountryModel> list = new ArrayList<>();
        list.add(new CountryModel("All", "", "", 0));
        list.add(new CountryModel(SORT_FOLLOWING, "\uD83D\uDC9C", "", 0));
        list.add(new CountryModel(SORT_NEW, "\uD83C\uDD95", "", 0));
        // Each flag is computed from the same code passed as the third argument, keeping flag and
        // code in step; a code outside uppercase A–Z would not produce a flag character.
        list.add(new CountryModel("Egypt", flag("EG"), "EG", 0));
        list.add(new CountryModel("Saudi Arabia", flag("SA"), "SA", 0));
        list.add(new CountryModel("Iraq", flag("IQ"), "IQ", 0));
        list.add(new CountryModel("United Arab Emirates", flag("AE"), "AE", 0));
        list.add(new CountryModel("Kuwait", flag("KW"), "KW", 0));
        list.add(new CountryModel("Jordan", flag("JO"), "JO", 0));
        list.add(new CountryModel("Palestine", flag("PS"), "PS", 0));
        list.add(new CountryModel("Morocco", flag("MA"), "MA", 0));
        list.add(new CountryModel("Algeria", flag("DZ"), "DZ", 0));
        list.add(new CountryModel("Tunisia", flag("TN"), "TN", 0));
        list.add(new CountryModel("Libya", flag("LY"), "LY", 0));
        list.add(new CountryModel("Syria", flag("SY"), "SY", 0));
        list.add(new CountryModel("Lebanon", flag("LB"), "LB", 0));
        list.add(new CountryModel("Qatar", flag("QA"), "QA", 0));
        list.add(new CountryModel("Bahrain", flag("BH"), "BH", 0));
        list.add(new CountryModel("Oman", flag("OM"), "OM", 0));
        list.add(new CountryModel("Yemen", flag("YE"), "YE", 0));
        list.add(new CountryModel("Sudan", flag("SD"), "SD", 0));
        list.add(new CountryModel("Turkey", flag("TR"), "TR", 0));
        list.add(new CountryModel("Germany", flag("DE"), "DE", 0));
        list.add(new CountryModel("United Kingdom", flag("GB"), "GB", 0));
        list.add(new CountryModel("United States", flag("US"), "US", 0));
        return list;
    }

    /** Converts a two-letter ISO 3166-1 alpha-2 country code to its flag emoji. */
    public static String flag(String code) {
        // Shifts each letter from the 'A' base 0x41 to the regional indicator base 0x1F1E6; for
        // 'E' (0x45) that is 0x1F1E6 + 4 = 0x1F1EA. Expects at least two uppercase ASCII letters:
        // codePointAt throws on a shorter string, and lowercase letters land outside the indicator
        // range.
        int first  = Character.codePointAt(code, 0) - 0x41 + 0x1F1E6;
        int second = Character.codePointAt(code, 1) - 0x41 + 0x1F1E6;
        // Each code point is above 0xFFFF, so toChars returns a surrogate pair and the result is
        // four chars long; "EG" yields 0x1F1EA followed by 0x1F1EC, which renderers draw as one
        // flag. Any characters after the second are ignored.
        return new String(Character.toChars(first)) + new String(Character.toChars(second));
    }

    /** Returns the display name for a home filter item, localized where possible. */
    public static String displayName(CountryModel item) {
        // Reads the default locale on every call, so a runtime locale change is picked up without
        // rebuilding the lists.
        boolean isAr = "ar".equals(Locale.getDefault().getLanguage());
        // The filter entries are matched by name before the code check, since their code is empty
        // and would otherwise fall through to the stored English name.
        if (SORT_FOLLOWING.equals(item.getName())) return isAr ? "\u0645\u062a\u0627\u0628\u064e\u0639\u064a\u0646" : SORT_FOLLOWING;
        if (SORT_NEW.equals(item.getName())) return isAr ? "جديد" : SORT_NEW;
        // phoneCode holds a 2-letter ISO code for real countries
        String code = item.getPhoneCode();
        // Only two-character codes starting with a letter are treated as region codes; entries
        // from getCountryList start with '+', so they skip straight to the stored name.
        if (code != null && code.length() == 2 && Character.isLetter(code.charAt(0))) {
            // An empty language with the code as region lets the JDK name the country in the
            // current language; for example, "EG" gives "Egypt" under an English locale.
            String name = new Locale("", code).getDisplayCountry(Locale.getDefault());
            // getDisplayCountry returns the code itself when it has no name for it, so that case
            // and an empty result fall back to the hard-coded name.
            return (name != null && !name.isEmpty() && !name.equals(code)) ? name : item.getName();
        }
        // Reached for "All", for entries whose code fails the letter check, and for null codes.
        return item.getName();
    }

    // Country list with flag and phone code.
    public static List<CountryModel> getCountryList() {
        // Also rebuilt on every call. The code field holds dialing prefixes, some with a
        // hyphenated area part and one listing several prefixes separated by commas, so callers
        // that parse it cannot assume a single numeric prefix.
        List<CountryModel> countryList = new ArrayList<>();

        // 00 is an octal literal equal to 0, matching the home list's All entry; every other entry
        // here sets its own trailing int.
        countryList.add(new CountryModel("All", "", "", 00));
        countryList.add(new CountryModel("Afghanistan", "\uD83C\uDDE6\uD83C\uDDEB", "+93", 9));
        countryList.add(new CountryModel("Albania", "\uD83C\uDDE6\uD83C\uDDF1", "+355", 9));
        countryList.add(new CountryModel("Algeria", "\uD83C\uDDE9\uD83C\uDDFF", "+213", 9));
        countryList.add(new CountryModel("Andorra", "\uD83C\uDDE6\uD83C\uDDE9", "+376", 6));
        countryList.add(new CountryModel("Angola", "\uD83C\uDDE6\uD83C\uDDF4", "+244", 9));
        countryList.add(new CountryModel("Antigua and Barbuda", "\uD83C\uDDE6\uD83C\uDDEC", "+1-268", 7));
        countryList.add(new CountryModel("Argentina", "\uD83C\uDDE6\uD83C\uDDF7", "+54", 10));
        countryList.add(new CountryModel("Armenia", "\uD83C\uDDE6\uD83C\uDDF2", "+374", 8));
        countryList.add(new CountryModel("Australia", "\uD83C\uDDE6\uD83C\uDDFA", "+61", 9));
        countryList.add(new CountryModel("Austria", "\uD83C\uDDE6\uD83C\uDDF9", "+43", 10));
        countryList.add(new CountryModel("Azerbaijan", "\uD83C\uDDE6\uD83C\uDDFF", "+994", 9));
        countryList.add(new CountryModel("Bahamas", "\uD83C\uDDE7\uD83C\uDDF8", "+1-242", 7));
        countryList.add(new CountryModel("Bahrain", "\uD83C\uDDE7\uD83C\uDDED", "+973", 8));
        countryList.add(new CountryModel("Bangladesh", "\uD83C\uDDE7\uD83C\uDDE9", "+880", 10));
        countryList.add(new CountryModel("Barbados", "\uD83C\uDDE7\uD83C\uDDE7", "+1-246", 7));
        countryList.add(new CountryModel("Belarus", "\uD83C\uDDE7\uD83C\uDDFE", "+375", 9));
        countryList.add(new CountryModel("Belgium", "\uD83C\uDDE7\uD83C\uDDEA", "+32", 9));
        countryList.add(new CountryModel("Belize", "\uD83C\uDDE7\uD83C\uDDFF", "+501", 7));
        countryList.add(new CountryModel("Benin", "\uD83C\uDDE7\uD83C\uDDEF", "+229", 8));
        countryList.add(new CountryModel("Bhutan", "\uD83C\uDDE7\uD83C\uDDF9", "+975", 8));
        countryList.add(new CountryModel("Bolivia", "\uD83C\uDDE7\uD83C\uDDF4", "+591", 8));
        countryList.add(new CountryModel("Bosnia and Herzegovina", "\uD83C\uDDE7\uD83C\uDDE6", "+387", 8));
        countryList.add(new CountryModel("Botswana", "\uD83C\uDDE7\uD83C\uDDFC", "+267", 8));
        countryList.add(new CountryModel("Brazil", "\uD83C\uDDE7\uD83C\uDDF7", "+55", 11));
        countryList.add(new CountryModel("Brunei", "\uD83C\uDDE7\uD83C\uDDF3", "+673", 7));
        countryList.add(new CountryModel("Bulgaria", "\uD83C\uDDE7\uD83C\uDDEC", "+359", 9));
        countryList.add(new CountryModel("Burkina Faso", "\uD83C\uDDE7\uD83C\uDDEB", "+226", 8));
        countryList.add(new CountryModel("Burundi", "\uD83C\uDDE7\uD83C\uDDEE", "+257", 8));
        countryList.add(new CountryModel("Cabo Verde", "\uD83C\uDDE8\uD83C\uDDFB", "+238", 7));
        countryList.add(new CountryModel("Cambodia", "\uD83C\uDDF0\uD83C\uDDED", "+855", 9));
        countryList.add(new CountryModel("Cameroon", "\uD83C\uDDE8\uD83C\uDDF2", "+237", 9));
        // Canada and United States share the "+1" prefix, so looking up a country by prefix alone
        // cannot tell them apart.
        countryList.add(new CountryModel("Canada", "\uD83C\uDDE8\uD83C\uDDE6", "+1", 10));
        countryList.add(new CountryModel("Central African Republic", "\uD83C\uDDE8\uD83C\uDDEB", "+236", 8));
        countryList.add(new CountryModel("Chad", "\uD83C\uDDF9\uD83C\uDDE9", "+235", 8));
        countryList.add(new CountryModel("Chile", "\uD83C\uDDE8\uD83C\uDDF1", "+56", 9));
        countryList.add(new CountryModel("China", "\uD83C\uDDE8\uD83C\uDDF3", "+86", 11));
        countryList.add(new CountryModel("Colombia", "\uD83C\uDDE8\uD83C\uDDF4", "+57", 10));
        countryList.add(new CountryModel("Comoros", "\uD83C\uDDF0\uD83C\uDDF2", "+269", 7));
        countryList.add(new CountryModel("Congo (Republic of the)", "\uD83C\uDDE8\uD83C\uDDEC", "+242", 9));
        countryList.add(new CountryModel("Congo (Democratic Republic of the)", "\uD83C\uDDE8\uD83C\uDDE9", "+243", 9));
        countryList.add(new CountryModel("Costa Rica", "\uD83C\uDDE8\uD83C\uDDF7", "+506", 8));
        countryList.add(new CountryModel("Croatia", "\uD83C\uDDED\uD83C\uDDF7", "+385", 9));
        countryList.add(new CountryModel("Cuba", "\uD83C\uDDE8\uD83C\uDDFA", "+53", 8));
        countryList.add(new CountryModel("Cyprus", "\uD83C\uDDE8\uD83C\uDDFE", "+357", 8));
        countryList.add(new CountryModel("Czech Republic", "\uD83C\uDDE8\uD83C\uDDFF", "+420", 9));
        countryList.add(new CountryModel("Côte d'Ivoire", "\uD83C\uDDE8\uD83C\uDDEE", "+225", 8));
        countryList.add(new CountryModel("Denmark", "\uD83C\uDDE9\uD83C\uDDF0", "+45", 8));
        countryList.add(new CountryModel("Djibouti", "\uD83C\uDDE9\uD83C\uDDEF", "+253", 8));
        countryList.add(new CountryModel("Dominica", "\uD83C\uDDE9\uD83C\uDDF2", "+1-767", 7));
        countryList.add(new CountryModel("Dominican Republic", "\uD83C\uDDE9\uD83C\uDDF4", "+1-809, +1-829, +1-849", 10));
        countryList.add(new CountryModel("Ecuador", "\uD83C\uDDEA\uD83C\uDDE8", "+593", 9));
        countryList.add(new CountryModel("Egypt", "\uD83C\uDDEA\uD83C\uDDEC", "+20", 10));
        countryList.add(new CountryModel("El Salvador", "\uD83C\uDDF8\uD83C\uDDFB", "+503", 8));
        countryList.add(new CountryModel("Equatorial Guinea", "\uD83C\uDDEC\uD83C\uDDF6", "+240", 9));
        countryList.add(new CountryModel("Eritrea", "\uD83C\uDDEA\uD83C\uDDF7", "+291", 7));
        countryList.add(new CountryModel("Estonia", "\uD83C\uDDEA\uD83C\uDDEA", "+372", 8));
        countryList.add(new CountryModel("Eswatini", "\uD83C\uDDF8\uD83C\uDDFF", "+268", 8));
        countryList.add(new CountryModel("Ethiopia", "\uD83C\uDDEA\uD83C\uDDF9", "+251", 9));
        countryList.add(new CountryModel("Fiji", "\uD83C\uDDEB\uD83C\uDDEF", "+679", 7));
        countryList.add(new CountryModel("Finland", "\uD83C\uDDEB\uD83C\uDDEE", "+358", 10));
        countryList.add(new CountryModel("France", "\uD83C\uDDEB\uD83C\uDDF7", "+33", 9));
        countryList.add(new CountryModel("Gabon", "\uD83C\uDDEC\uD83C\uDDE6", "+241", 7));
        countryList.add(new CountryModel("Gambia", "\uD83C\uDDEC\uD83C\uDDF2", "+220", 7));
        countryList.add(new CountryModel("Georgia", "\uD83C\uDDEC\uD83C\uDDEA", "+995", 9));
        countryList.add(new CountryModel("Germany", "\uD83C\uDDE9\uD83C\uDDEA", "+49", 10));
        countryList.add(new CountryModel("Ghana", "\uD83C\uDDEC\uD83C\uDDED", "+233", 9));
        countryList.add(new CountryModel("Greece", "\uD83C\uDDEC\uD83C\uDDF7", "+30", 10));
        countryList.add(new CountryModel("India", "\uD83C\uDDEE\uD83C\uDDF3", "+91", 10));
        countryList.add(new CountryModel("Japan", "\uD83C\uDDEF\uD83C\uDDF5", "+81", 10));
        countryList.add(new CountryModel("United Kingdom", "\uD83C\uDDEC\uD83C\uDDE7", "+44", 10));
        // Unlike the home list, these flags are fixed escapes rather than calls to flag, so a
        // changed name or prefix leaves the flag untouched.
        countryList.add(new CountryModel("United States", "\uD83C\uDDFA\uD83C\uDDF8", "+1", 10));
        countryList.add(new CountryModel("Zimbabwe", "\uD83C\uDDFF\uD83C\uDDFC", "+263", 9));
        return countryList;
    }
}
