/*
 * Plain holder for a message value, its member list, a timestamp and an optional name, with a
 * getter and setter for each.
 */
package app.offline.fetch.model;

import com.valretia.zippie.entities.MessageMemberObject;

import java.util.List;

public class MessageMetadata {
    public String name;

    public List<MessageMemberObject> members;
    public String value;
    public long timestamp;

    /**
     * Leaves name null; set it with setName when it is needed.
     */
    public MessageMetadata(List<MessageMemberObject> members, String value, long timestamp) {
        this.members = members;
        this.value = value;
        this.timestamp = timestamp;
    }

    public void setMembers(List<MessageMemberObject> members) {
        this.members = members;
    }

    public List<MessageMemberObject> getMembers() {
        return members;
    }

    public String getValue() {
        return value;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Leaves every field at its default: null references and a timestamp of 0.
     */
    public MessageMetadata() {
    }
}
