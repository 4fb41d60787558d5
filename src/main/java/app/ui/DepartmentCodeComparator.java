/*
 * Orders department members by department code, ignoring letter case; the fragment passed to the
 * constructor is not stored.
 */
package app.ui;

import com.syvaro.skytube.SearchDetailFragment;
import com.syvaro.skytube.model.DepartmentMembers;

import java.util.Comparator;

public class DepartmentCodeComparator implements Comparator<DepartmentMembers.DepartmentMember> {
        public DepartmentCodeComparator(SearchDetailFragment fragment) {
        }

        @Override
        public int compare(DepartmentMembers.DepartmentMember p1, DepartmentMembers.DepartmentMember p2) {
            // A null code on either member throws NullPointerException, and codes that differ only
            // in case compare as 0.
            return p1.getDeptCode().compareToIgnoreCase(p2.getDeptCode());
        }
}
