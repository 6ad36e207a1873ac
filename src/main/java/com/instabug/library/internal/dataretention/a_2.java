package com.instabug.library.internal.dataretention;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import retention.CoreDataRetention;

/**
 * Centralizes the expired data clean up operation
 */
public final class a_2 {

    final Set a;
    /**
     * Creates a manager holding the provided {@code policies}.
     *
     * @param policies the policies to consult
     */
    a_2(Set policies) {
        // The set is kept by reference, so policies added to the builder after b() still appear
        // here.
        a = policies;
    }

    public static a_3 a() {
        return new a_3();
    }


    /**
     * Creates a cleaner for the core entry and the entries of all plugins
     * registered at the time this method is called.
     *
     * @return a newly configured {@link c_2}.
     */
    public static c_2 c() {

        // The core entry goes first, then plugin entries; c_2 cleans them in this list order.
        List sources = new ArrayList<>();
        sources.add(CoreDataRetention.getEntry());
        sources.addAll(com.instabug.library.core.plugin.f_2.k());

        return new c_2(sources);
    }

    /**
     * Converts the provided list of data retention policies to a cohesive data retention set.
     *
     * @return cohesive retention set of all retention policies
     */
    public com.instabug.library.internal.dataretention.core.c_2 b() {
        // Items from all policies are concatenated, so an item returned by two policies appears
        // twice.
        Collection sets = new LinkedList<>();
        for (com.instabug.library.internal.dataretention.core.b_2 policy : (Set<com.instabug.library.internal.dataretention.core.b_2>) a) {
            sets.addAll(policy.a());
        }
        return new com.instabug.library.internal.dataretention.core.c_2.a_2(sets);
    }

    public static class a_3 {
        /**
         * A HashSet keeps one copy of a policy that is added more than once.
         */
        private final Set a = new HashSet<>();

        a_3() {
        }

        public a_3 a(com.instabug.library.internal.dataretention.core.b_2 dataRetentionPolicy) {
            a.add(dataRetentionPolicy);
            return this;
        }

        public a_2 b() {
            return new a_2(a);
        }
    }
}
