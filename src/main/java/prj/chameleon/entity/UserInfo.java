/*
 * Mutable record of a player's id, session and name; toString prints all three, including the
 * session.
 */
package prj.chameleon.entity;

public class UserInfo {
    public String uid;
    public String sessionID;
    public String name;

    @Override
    public String toString() {
        return "UserInfo{uid=" + uid + ", sessionID=" + sessionID + ", name=" + name + "}";
    }
}
