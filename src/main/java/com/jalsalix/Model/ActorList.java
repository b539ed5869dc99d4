package com.jalsalix.Model;

/**
 * One actor of a movie or series, as the backend lists it under "actorsid" or "actors".
 */
public class ActorList {

    /**
     * The class has setters only; nothing here reads these fields.
     */
    private String actorId;
    private String actorName;

    public void setActorId(String actorId) {
        this.actorId = actorId;
    }

    public void setActorName(String actorName) {
        this.actorName = actorName;
    }
}
