package com.cybevan.main.app.video.Model;

import java.io.Serializable;

/**
 * A user's answer to a live-class quiz.
 */
public class quiz_response implements Serializable {

}
