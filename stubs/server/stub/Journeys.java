package stub;

/** Paths of one area of the app (filled in by its issue). */
final class Journeys {
    private Journeys() {
    }

    static void register() {
    }
}
