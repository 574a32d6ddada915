/*
 * Gson target holding the male and female rankings as two lists.
 */
package com.zalvilix.xiaoshuogu.bean;

import java.util.List;

/**
 * The rankings that the ranking tab lists, by gender.
 */
public class RankingList {
    public List<Rankings.RankingBean> male;
    public List<Rankings.RankingBean> female;
}
