/*
 * Maps constants of VotingType and LinkifyUtils.LinkifyVodiType to the case numbers 1 to 3,
 * building both tables once when the class is initialised.
 */
package app.ui;

import com.valretia.zippie.enums.VotingType;
import com.valretia.zippie.utils.LinkifyUtils;

// Ordinal lookup tables for switches over VotingType and LinkifyVodiType.
public class VotingTypeSwitchMap
{
	/**
	 * The array is sized by the enum's current constant count, and any ordinal not set below stays
	 * 0. For example, VOTING_SOON's slot holds 2.
	 */
	public static final int[] $SwitchMap$com$valretia$zippie$enums$VotingType = new int[VotingType.values().length];
	public static final int[] $SwitchMap$com$valretia$zippie$utils$LinkifyUtils$LinkifyVodiType;
	static
	{
		// Each store sits in its own try. A missing constant throws NoSuchFieldError, which is
		// caught, leaving only that slot at 0 instead of failing class initialisation.
		try
		{
			$SwitchMap$com$valretia$zippie$enums$VotingType[VotingType.VOTING_LIVE.ordinal()] = 1;
		}
		catch(NoSuchFieldError e)
		{
		}
		try
		{
			$SwitchMap$com$valretia$zippie$enums$VotingType[VotingType.VOTING_SOON.ordinal()] = 2;
		}
		catch(NoSuchFieldError e)
		{
		}
		try
		{
			$SwitchMap$com$valretia$zippie$enums$VotingType[VotingType.VOTING_PAST.ordinal()] = 3;
		}
		catch(NoSuchFieldError e)
		{
		}
		$SwitchMap$com$valretia$zippie$utils$LinkifyUtils$LinkifyVodiType = new int[LinkifyUtils.LinkifyVodiType.values().length];
		try
		{
			$SwitchMap$com$valretia$zippie$utils$LinkifyUtils$LinkifyVodiType[LinkifyUtils.LinkifyVodiType.VODI_VOTING_LIVE.ordinal()] = 1;
		}
		catch(NoSuchFieldError e)
		{
		}
		try
		{
			$SwitchMap$com$valretia$zippie$utils$LinkifyUtils$LinkifyVodiType[LinkifyUtils.LinkifyVodiType.VODI_VOTING_UPCOMING.ordinal()] = 2;
		}
		catch(NoSuchFieldError e)
		{
		}
		try
		{
			$SwitchMap$com$valretia$zippie$utils$LinkifyUtils$LinkifyVodiType[LinkifyUtils.LinkifyVodiType.VODI_VOTING_PAST.ordinal()] = 3;
		}
		catch(NoSuchFieldError e)
		{
		}
	}
}
