package stub;

/** Paths of one area of the app (filled in by its issue). */
final class Visits {
    private Visits() {
    }

    static void register() {
    }
}
