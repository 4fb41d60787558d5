/*
 * CharSequence wrapper whose toString returns prefix(), then the wrapped text, then suffix(), and
 * both of those are empty unless a subclass overrides them. charAt, length and subSequence return
 * '\0', 0 and null rather than reading the wrapped text.
 */
package app.log.text;

public abstract class WrappedCharSequence implements CharSequence {

    private CharSequence charSequence;
    private StringBuilder stringBuilder;

    public WrappedCharSequence(CharSequence charSequence) {
        this.charSequence = charSequence;
    }

    @Override
    public char charAt(int index) {return '\0';}
    @Override
    public int length() {return 0;}
    public String prefix() {return "";};
    @Override
    public java.lang.CharSequence subSequence(int startIndex, int endIndex) {return null;}
    public String suffix() {return "";}

    @Override
    public String toString() {
        stringBuilder = new StringBuilder();
        stringBuilder.append(prefix());
        stringBuilder.append(charSequence.toString());
        stringBuilder.append(suffix());
        return stringBuilder.toString();
    }

}
