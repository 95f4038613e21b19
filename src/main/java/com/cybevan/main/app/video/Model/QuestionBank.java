package com.cybevan.main.app.video.Model;

import java.io.Serializable;

/**
 * A question of a live-class quiz.
 */
public class QuestionBank implements Serializable {

}
