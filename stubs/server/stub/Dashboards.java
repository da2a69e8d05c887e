package stub;

/** Paths of one area of the app (filled in by its issue). */
final class Dashboards {
    private Dashboards() {
    }

    static void register() {
    }
}
