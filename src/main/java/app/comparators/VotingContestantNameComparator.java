/*
 * Orders voting contestants by name with case-sensitive compareTo. For example, "Zed" sorts before
 * "amy".
 */
package app.comparators;

import com.valretia.zippie.entities.VotingContestantBeanObject;

import java.util.Comparator;

public class VotingContestantNameComparator implements Comparator<VotingContestantBeanObject> {

	@Override
	public int compare(VotingContestantBeanObject voting1, VotingContestantBeanObject voting2) {
		return voting1.getName().compareTo(voting2.getName());
	}
}
