/*
 * Integer gender codes; the gender dialog stores and reports only MALE or FEMALE.
 */
package com.zalratec.finding.personal.information;

public interface GenderConstans {
    int INVALID = -1;
    int MALE = 1;
    int FEMALE = 2;
}
