package com.syratix.nhpccivilengineeringpbapp.notifiactions;

/**
 * One entry of the "Notification" node: a title and the link it opens.
 */
public class Upload {

    private String name;
    private String url;

    public Upload() {
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
