/*
 * Fourteen distinct integer codes, 1 through 14, each naming a navigation target such as crowds
 * settings, the country list or report, so one int can pick a screen.
 */
package com.brisano.en;

public interface JumpCode {
    int JUMP_TO_CROWDS_SETTING = 1;
    int JUMP_TO_ADD_CROWDS = 2;
    int JUMP_TO_REMARK = 3;
    int JUMP_TO_GROUP = 4;
    int JUMP_TO_CROWDS_SELECT_MEMBER = 5;
    int JUMP_TO_CROWDS_MEMBER_LIST = 6;
    int JUMP_TO_COUNTRY_LIST = 7;
    int JUMP_TO_SELECT_CALL_NUMBER = 8;
    int JUMP_TO_EDIT_CROWDS_NAME = 9;
    int JUMP_TO_EDIT_CROWDS_PROFILE = 10;
    int JUMP_TO_SELECT_MASTER = 11;
    int JUMP_TO_FULL_PLAY = 12;
    int JUMP_TO_LOGIN_OR_REGISTER = 13;
    int JUMP_TO_REPORT=14;
}
