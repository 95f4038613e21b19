package com.cybevan.main.app.video.Model;

import java.io.Serializable;

/**
 * Progress state of a live-class quiz option.
 */
public class ProgressPojo implements Serializable {

}
