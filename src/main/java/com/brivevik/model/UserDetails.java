/*
 * Request body for identifying a user: Gson writes each field under its @SerializedName key, and
 * with a default Gson fields left null are left out. Setters return this so calls can be chained;
 * properties and contacts can be set only through addProperties and addContact, which copy a
 * string map into a JsonObject.
 */
package com.brivevik.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Iterator;
import java.util.Map;

public class UserDetails {
    @SerializedName("access_token")
    @Expose
    String access_token;
    @SerializedName("uid")
    @Expose
    String uid;
    @SerializedName("email")
    @Expose
    String email;
    /**
     * Serialized under the key "androidToken", not "deviceToken".
     */
    @SerializedName("androidToken")
    @Expose
    String deviceToken;
    @SerializedName("first_name")
    @Expose
    String first_name;
    @SerializedName("last_name")
    @Expose
    String last_name;
    @SerializedName("name")
    @Expose
    String name;
    @SerializedName("signed_up_at")
    @Expose
    String signed_up_at;
    /**
     * Null, and so left out of the JSON, until addProperties succeeds.
     */
    @SerializedName("properties")
    @Expose
    JsonObject properties;
    @SerializedName("contacts")
    @Expose
    JsonObject contacts;

    public String getAccess_token() {
        return access_token;
    }

    public UserDetails setAccess_token(String access_token) {
        this.access_token = access_token;
        return this;
    }

    public String getUid() {
        return uid;
    }

    public UserDetails setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public String getEmail() {
        return email;
    }

    public UserDetails setEmail(String email) {
        this.email = email;
        return this;
    }

    public String getFirst_name() {
        return first_name;
    }

    public UserDetails setFirst_name(String first_name) {
        this.first_name = first_name;
        return this;
    }

    public String getLast_name() {
        return last_name;
    }

    public UserDetails setLast_name(String last_name) {
        this.last_name = last_name;
        return this;
    }

    public String getName() {
        return name;
    }

    public UserDetails setName(String name) {
        this.name = name;
        return this;
    }

    public String getSigned_up_at() {
        return signed_up_at;
    }

    public UserDetails setSigned_up_at(String signed_up_at) {
        this.signed_up_at = signed_up_at;
        return this;
    }

    public JsonObject getProperties() {
        return properties;
    }

    /**
     * Private, so the only way to set properties from outside is to pass a map to addProperties.
     */
    private UserDetails setProperties(JsonObject body) {
        this.properties = body;
        return this;
    }

    public JsonObject getContacts() {
        return contacts;
    }

    private UserDetails setContacts(JsonObject body) {
        this.contacts = body;
        return this;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public UserDetails setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
        return this;
    }

    /**
     * Builds a new JsonObject each call and replaces the stored one, so calling it with
     * {"age":"30"} and then with {"plan":"pro"} leaves only plan. A null map throws at entrySet,
     * the exception is caught and printed, and properties keeps its earlier value; this is
     * returned either way.
     */
    public UserDetails addProperties(Map<String, String> properties) {
        try {
            JsonObject body = new JsonObject();

            Iterator<Map.Entry<String, String>> propertyEntryIterator = properties.entrySet().iterator();

            while (propertyEntryIterator.hasNext()) {
                Map.Entry<String, String> entry = propertyEntryIterator.next();

                String key = entry.getKey();
                String value = entry.getValue();

                body.addProperty(entry.getKey(), entry.getValue());

                System.out.println("Key = " + key);
                System.out.println("Values = " + value + "n");
            }
            setProperties(body);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return this;
    }

    /**
     * Same pattern as addProperties, but it stores into contacts, replacing any earlier contacts
     * rather than merging.
     */
    public UserDetails addContact(Map<String, String> contacts) {
        try {
            JsonObject body = new JsonObject();

            Iterator<Map.Entry<String, String>> propertyEntryIterator = contacts.entrySet().iterator();

            while (propertyEntryIterator.hasNext()) {
                Map.Entry<String, String> entry = propertyEntryIterator.next();

                String key = entry.getKey();
                String value = entry.getValue();

                body.addProperty(entry.getKey(), entry.getValue());

                System.out.println("Key = " + key);
                System.out.println("Values = " + value + "n");
            }
            setContacts(body);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return this;
    }


}
