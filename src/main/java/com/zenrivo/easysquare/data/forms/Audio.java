package com.zenrivo.easysquare.data.forms;

import com.zenrivo.easysquare.data.Resource;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

/**
 * Audio recording of an audio field. The duration is stored once known; 0 means unknown.
 */
public class Audio extends Resource implements Serializable {

    private static final long serialVersionUID = 3059841L;

    @Attribute(name = "duration", required = false)
    private long duration;

    public Audio() {
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
