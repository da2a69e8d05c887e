package stub;

/** Paths of one area of the app (filled in by its issue). */
final class Reports {
    private Reports() {
    }

    static void register() {
    }
}
