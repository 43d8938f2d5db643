/*
 * Immutable request body, set entirely through its constructor and exposed by getters only.
 * Nothing checks which of the ids are present or whether they agree.
 */
package com.rennonix.color.by.number.api.body;

/**
 * The saved login sent to the sync server's "register": a Facebook (or Google) id and/or a Play
 * Games id, with the e-mail and name that came with it.
 */
public class RegistrationBody {
    private String facebookId;
    private String playGamesId;
    private String email;
    private String name;

    /**
     * Every argument is kept as given, so the id the saved login lacks simply stays null.
     */
    public RegistrationBody(String facebookId, String playGamesId, String email, String name) {
        this.facebookId = facebookId;
        this.playGamesId = playGamesId;
        this.email = email;
        this.name = name;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public String getPlayGamesId() {
        return playGamesId;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }
}
