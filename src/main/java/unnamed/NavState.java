package unnamed;

final class NavState {
    public static int screen;
    public static int backScreen;
}
