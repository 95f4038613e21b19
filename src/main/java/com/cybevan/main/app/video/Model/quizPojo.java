package com.cybevan.main.app.video.Model;

import java.io.Serializable;

/**
 * A live-class quiz as pushed over the chat channel.
 */
public class quizPojo implements Serializable {

}
