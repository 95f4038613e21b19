package com.cybevan.main.app.Model;

import java.io.Serializable;

/**
 * An entry of the learner_list of a Courselist.
 */
public class Learnerlist implements Serializable {

}
