/*
 * Static description of a pending challenge, set before screen 32 is requested.
 */
package unnamed;

final class challengeRequest {
    public static int kind;
    public static String opponentId;
    public static String categoryId;
}
