package unnamed;

final class PairComparator implements ObjectComparator {

        // Orders by primary key, then by secondary key
        public final int compare(Object a, Object b) {
        	// Any argument that is not a SortKey throws ClassCastException.
        	SortKey p1 = (SortKey) a;
        	SortKey p2 = (SortKey) b;

            int firstCompare = p1.primaryKey().compareTo(p2.primaryKey());

            if (firstCompare == 0) {
                return p1.secondaryKey().compareTo(p2.secondaryKey()); //Compare second key
            }

            return firstCompare;
        }
}
