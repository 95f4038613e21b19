package com.cybevan.main.app.Model;

import java.io.Serializable;

/**
 * Shared state of the MCQ post screens; a single instance for the whole app.
 */
public class PostMCQ implements Serializable {

    private static PostMCQ postMCQ;

    private PostMCQ() {
    }

    public static PostMCQ getInstance() {
        if (postMCQ == null) {
            postMCQ = new PostMCQ();
        }
        return postMCQ;
    }
}
