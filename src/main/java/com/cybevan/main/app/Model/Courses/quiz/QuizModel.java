package com.cybevan.main.app.Model.Courses.quiz;

import java.io.Serializable;

/**
 * A test series with its basic information (basic_info).
 */
public class QuizModel implements Serializable {
    private Quiz_Basic_Info basic_info;

    public Quiz_Basic_Info getBasic_info() {
        return basic_info;
    }

    public void setBasic_info(Quiz_Basic_Info basic_info) {
        this.basic_info = basic_info;
    }
}
