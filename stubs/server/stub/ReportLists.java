package stub;

/** Paths of one area of the app (filled in by its issue). */
final class ReportLists {
    private ReportLists() {
    }

    static void register() {
    }
}
