/*
 * Mutable holder for two String tokens, publicToken and token, both null until their setters run.
 */
package com.brisano.en.model;

public class TokenBean {

    private String publicToken;
    private String token;

    public String getPublicToken() {
        return publicToken;
    }

    public String getToken() {
        return token;
    }

    public void setPublicToken(String publicToken) {
        this.publicToken = publicToken;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
