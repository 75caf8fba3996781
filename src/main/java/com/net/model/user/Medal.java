/*
 * Medal record whose getters come from Lombok's @Getter while the three setters are written by
 * hand, one per field.
 */
package com.net.model.user;

import lombok.Getter;

@Getter
public class Medal {

    private String medal;
    private int priority;
    private int publisherId;

    public void setMedal(String medal){
        this.medal = medal;
    }

    public void setPriority(int priority){
        this.priority = priority;
    }

    public void setPublisherId(int publisherId){
        this.publisherId = publisherId;
    }


}
