/*
 * An immutable leader-board entry holding rank, name and points as strings, in the form they are
 * shown.
 */
package core.shared.util;

public class User {

    private final String rank;
    private final String name;
    private final String poin;

    public User(String rank, String name, String poin) {
        this.rank = rank;
        this.name = name;
        this.poin = poin;
    }

    public String getRank() {
        return rank;
    }

    public String getName() {
        return name;
    }

    public String getPoin() {
        return poin;
    }
}
