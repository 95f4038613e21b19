/*
 * Serializable holder for an id, a message and a public list of Video entries.
 */
package com.cybevan.main.app.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class Videotable implements Serializable {
    public String id;
    public String message;
    public ArrayList<Video> videos;

}
