/*
 * Maps each language's display name to its command value and back, using the enum's declaration
 * order as the shared index for the two arrays built in the companion.
 */
package be.quanovik.accesscontrol.constant

import android.text.TextUtils

class LanguageConstant {
    enum class LanguageEnum(val cmdValue: String, val langName: String) {
        Dutch("Dutch", "Nederlands"),
        English("English", "English"),
        French("French", "Français"),
        German("German", "Deutsch"),
        Swedish("Swedish", "Svenska"),
        Danish("Danish", "Dansk"),
        Slovakian("Slovakian", "Slovenčina"),
        Norwegian("Norwegian", "Norsk"),
        Polski("Polski", "Polski"),
        Italian("Italian", "Italiano")
    }

    companion object {
        private val languageEnums = LanguageEnum.values()
        private val langNames = languageEnums.map { it.langName }.toTypedArray()
        private val cmdValues = languageEnums.map { it.cmdValue }.toTypedArray()

        /** Display names in enum order, as the language spinners list them. */
        fun getLangNames(): Array<String> = langNames

        /**
         * Returns the position of cmdValue in enum order, falling back to 0 (Dutch) for null,
         * empty or unknown values; for example "French" gives 2.
         */
        fun indexOfCmdValue(cmdValue: String?): Int {
            if (TextUtils.isEmpty(cmdValue) || !cmdValues.contains(cmdValue)) {
                return 0
            }
            return cmdValues.indexOf(cmdValue)
        }

        /**
         * Finds the display name's index and returns the command value at that index; a null,
         * empty or unknown name falls back to index 0 and yields "Dutch", while "Deutsch" gives
         * "German".
         */
        fun toCmdValue(langName: String?): String {
            var index = 0
            if (!TextUtils.isEmpty(langName) && langNames.contains(langName)) {
                index = langNames.indexOf(langName)
            }

            return if (cmdValues.size > index) {
                cmdValues[index]
            } else {
                langName ?: ""
            }
        }
    }
}
