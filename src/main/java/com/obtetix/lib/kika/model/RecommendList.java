package com.obtetix.lib.kika.model;

import java.util.List;

/** A recommend list of the content service. */
public class RecommendList {
    public List<Recommend> recommendList;
}
