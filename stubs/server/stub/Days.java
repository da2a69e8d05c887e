package stub;

/** Paths of one area of the app (filled in by its issue). */
final class Days {
    private Days() {
    }

    static void register() {
    }
}
