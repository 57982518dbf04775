/*
 * Holds three strings (title, subtitle and button text) that are set once in the constructor and
 * can be read as final public fields or through matching getters.
 */
package fenlaRa.O0Oo0u169O0Oo0uc92u169.oOooOu119oOooOu1051u119.oOooOu119oOooOu1051u119.O0o00u16cO0o00u339u16c.oOoOu15eoOoOue53u15e.O0ooou177O0ooou640u177;

public class TextInfo {
    public final String title;
    public final String subtitle;
    public final String buttonText;

    public TextInfo(String title, String subtitle, String buttonText) {
        this.title = title;
        this.subtitle = subtitle;
        this.buttonText = buttonText;
    }

    public String getTitle() { return title; }
    public String getSubtitle() { return subtitle; }
    public String getButtonText() { return buttonText; }
}
