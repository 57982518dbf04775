/*
 * Callback contract for a countdown's lifecycle: start with a duration in milliseconds, ticks with
 * the time remaining, stop, resume and dismiss.
 */
package fenlaRa.O0Oo0u169O0Oo0uc92u169.oOooOu119oOooOu1051u119.oOooOu119oOooOu1051u119.O0o00u16cO0o00u339u16c.oOoOu15eoOoOue53u15e.OOOou17aOOOou585u17a;

public interface CountdownCallback {
    public abstract void onStart(long millis);
    public abstract void onTick(long millisRemaining);
    public abstract void onStop();
    public abstract void onResume();
    public abstract void onDismiss();
}
