/*
 * Orders voting contestants by description with case-sensitive String.compareTo, so uppercase
 * letters sort before lowercase ones.
 */
package app.comparators;

import com.valretia.zippie.entities.VotingContestantBeanObject;

import java.util.Comparator;

public class VotingContestantDescriptionComparator implements Comparator<VotingContestantBeanObject> {

	@Override
	public int compare(VotingContestantBeanObject voting1, VotingContestantBeanObject voting2) {
		return voting1.getDescription().compareTo(voting2.getDescription());
	}
}
