package com.cybevan.main.app.Model.Institute;

import java.io.Serializable;

/**
 * The institute's subscription object (key subscription of the permission hit response).
 */
public class Subscription implements Serializable {

}
