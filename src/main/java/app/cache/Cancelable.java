package app.cache;

public interface Cancelable {
    void cancel();
}
