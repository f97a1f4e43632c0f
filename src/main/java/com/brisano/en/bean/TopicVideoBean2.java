package com.brisano.en.bean;

/**
 * A video inside a topic list; it carries exactly the fields of VideoBean.
 */
public class TopicVideoBean2 extends VideoBean {
}
