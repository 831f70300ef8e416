/*
 * Maps icon shapes to codes. EMPTY uses 3 and no constant uses 2, so fromIconType(2) finds no
 * match and returns INVALID, as does any other unknown code.
 */
package com.valretia.zippie.enums;

public enum VotingIconType {

    CIRCLE(0),
    RECTANGLE(1),
    EMPTY(3),
    INVALID(-1);

    public int mIconType;

    VotingIconType(int iconType){
        mIconType = iconType;
    }

    public static VotingIconType fromIconType(int iconType){
        VotingIconType[] votingIconTypes = values();
        if(votingIconTypes != null){

            for(VotingIconType type : votingIconTypes){
                if(type.getIconType() == iconType){
                    return type;
                }
            }
        }

        return INVALID;
    }

    public int getIconType(){
        return mIconType;
    }
}
