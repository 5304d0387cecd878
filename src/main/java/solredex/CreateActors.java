/*
 * Builds text blocks in T3D form for actors added to a converted map: a fixed WorldInfo actor and
 * a weapon pickup factory. The factory block takes its weapon class from Main.WeaponType,
 * translated by UT2004Weap2UT3Weap, and its position from Main.Location. It names the actor and
 * its sub-objects with the shared counters Main.ActorNumber and Main.ActorNumberA, and advances
 * both counters after each block. Callers must set Main.WeaponType and Main.Location before each
 * factory call.
 */
package solredex;

/*
 * This class creates various Actors, if we need to
 * live port an actor from UT2004 to UT3.
 */
public class CreateActors 
{
    /**
     * Returns identical text on every call, with no counters, so emitting it twice gives repeated
     * actor names. The block ends with a newline so it can be appended directly to other actor
     * text.
     */
    public static String CreateWorldInfo()
    {
        String WorldInfo="";
        WorldInfo  ="  Begin Actor Class=WorldInfo Name=WorldInfo_4 Archetype=WorldInfo'Engine.Default__WorldInfo'"+"\n";
        WorldInfo +="      bMapNeedsLightingFullyRebuilt=True"+"\n";
        WorldInfo +="      GameTypesSupportedOnThisMap(0)=Class'UTGame.UTDeathmatch'"+"\n";
        WorldInfo +="      GameTypesSupportedOnThisMap(1)=Class'UTGame.UTTeamGame'"+"\n";
        WorldInfo +="      GameTypesSupportedOnThisMap(2)=Class'UTGame.UTDuelGame'"+"\n";
        WorldInfo +="      Tag=\"WorldInfo\""+"\n";
        WorldInfo +="      Name=\"WorldInfo_4\""+"\n";
        WorldInfo +="      ObjectArchetype=WorldInfo'Engine.Default__WorldInfo'"+"\n";
        WorldInfo +="  End Actor"+"\n";
        return WorldInfo;
    }
    /**
     * Matches the full class reference, including the Class'...' wrapper, exactly and
     * case-sensitively. For example, "Class'XWeapons.ShockRifle'" becomes
     * "Class'UTGame.UTWeap_ShockRifle'". A null argument throws NullPointerException, because
     * equals is called on it.
     */
    public static String UT2004Weap2UT3Weap(String UT2004Weapon)
    {
      if(UT2004Weapon.equals("Class'XWeapons.FlakCannon'"))
      {
        return "Class'UTGameContent.UTWeap_FlakCannon'";
      }
      else if(UT2004Weapon.equals("Class'XWeapons.BioRifle'"))
      {
        return "Class'UTGameContent.UTWeap_BioRifle_Content'";
      }
      else if(UT2004Weapon.equals("Class'UTClassic.ClassicSniperRifle'"))
      {
        return "Class'UTGame.UTWeap_SniperRifle'";
      }
      else if(UT2004Weapon.equals("Class'XWeapons.LinkGun'"))
      {
        return "Class'UTGame.UTWeap_LinkGun'";
      }
      else if(UT2004Weapon.equals("Class'XWeapons.Minigun'"))
      {
        // The minigun gets the same empty result as an unlisted class.
        return "";
      }
      else if(UT2004Weapon.equals("Class'Onslaught.ONSAVRiL'"))
      {
        return "Class'UTGameContent.UTWeap_Avril_Content'";
      }
      else if(UT2004Weapon.equals("Class'XWeapons.Redeemer'"))
      {
        return "Class'UTGameContent.UTWeap_Redeemer_Content'";
      } 
      else if(UT2004Weapon.equals("Class'XWeapons.RocketLauncher'"))
      {
        return "Class'UTGame.UTWeap_RocketLauncher'";
      }
      else if(UT2004Weapon.equals("Class'XWeapons.ShockRifle'"))
      {
        return "Class'UTGame.UTWeap_ShockRifle'";
      }
      else if(UT2004Weapon.equals("Class'XWeapons.SniperRifle'"))
      {
        // This gives the same target as the classic sniper rifle, so both source classes produce
        // one pickup type.
        return "Class'UTGame.UTWeap_SniperRifle'";
      }else 
      {
        // An unmatched name yields an empty string. The caller still writes it, leaving a
        // WeaponPickupClass line with no value.
        return "";
      }
    }
    /**
     * Builds one pickup factory block from the current shared state and advances the counters.
     */
    public static String CreateUTPickUpFactory()
    {
        String UT3Weapon=UT2004Weap2UT3Weap(Main.WeaponType);
        String UTPickActor="\n";
        // The suffixes trace as follows: with ActorNumber 3 and ActorNumberA 7, the actor is
        // UTWeaponPickupFactory_3, the glow is ParticleSystemComponent_3, the glow mesh is named
        // StaticMeshComponent_7 and the base mesh StaticMeshComponent_3.
        UTPickActor  +="    Begin Actor Class=UTWeaponPickupFactory Name=UTWeaponPickupFactory_"+Main.ActorNumber+" Archetype=UTWeaponPickupFactory'UTGame.Default__UTWeaponPickupFactory'"+"\n";
        UTPickActor +="        Begin Object Class=ParticleSystemComponent Name=GlowEffect ObjName=ParticleSystemComponent_"+Main.ActorNumber+" Archetype=ParticleSystemComponent'UTGame.Default__UTWeaponPickupFactory:GlowEffect'"+"\n";
        UTPickActor +="            bJustAttached=True"+"\n";
        UTPickActor +="            LightingChannels=(bInitialized=True,Dynamic=True)"+"\n";
        UTPickActor +="            Name=\"ParticleSystemComponent_"+Main.ActorNumber+"\""+"\n";
        UTPickActor +="            ObjectArchetype=ParticleSystemComponent'UTGame.Default__UTWeaponPickupFactory:GlowEffect'"+"\n";
        UTPickActor +="         End Object"+"\n";
        // The Name, ObjName and inner Name line use ActorNumberA, so this mesh's name differs from
        // the base mesh's StaticMeshComponent_N name.
        UTPickActor +="        Begin Object Class=StaticMeshComponent Name=StaticMeshComponent_"+Main.ActorNumberA+" ObjName=StaticMeshComponent_"+Main.ActorNumberA+" Archetype=StaticMeshComponent'Engine.Default__StaticMeshComponent'"+"\n";
        // This nested material instance is referenced by its name in Materials(0) below, so the
        // two suffixes must stay equal.
        UTPickActor +="            Begin Object Class=MaterialInstanceConstant Name=MaterialInstanceConstant_"+Main.ActorNumber+" ObjName=MaterialInstanceConstant_"+Main.ActorNumber+" Archetype=MaterialInstanceConstant'Engine.Default__MaterialInstanceConstant'"+"\n";
        UTPickActor +="                Parent=Material'PICKUPS.WeaponBase.Materials.M_Pickups_WeaponBase_Glow'"+"\n";
        UTPickActor +="                Name=\"MaterialInstanceConstant_"+Main.ActorNumber+"\""+"\n";
        UTPickActor +="                ObjectArchetype=MaterialInstanceConstant'Engine.Default__MaterialInstanceConstant'"+"\n";
        UTPickActor +="            End Object"+"\n";
        UTPickActor +="            StaticMesh=StaticMesh'PICKUPS.Health_Large.Mesh.S_Pickups_Base_HealthGlow01'"+"\n";
        UTPickActor +="            Materials(0)=MaterialInstanceConstant'MaterialInstanceConstant_"+Main.ActorNumber+"'"+"\n";
        UTPickActor +="            bAcceptsDecals=False"+"\n";
        UTPickActor +="            CastShadow=False"+"\n";
        UTPickActor +="            bAcceptsLights=False"+"\n";
        UTPickActor +="            CollideActors=False"+"\n";
        UTPickActor +="            BlockActors=False"+"\n";
        UTPickActor +="            BlockZeroExtent=False"+"\n";
        UTPickActor +="            BlockNonZeroExtent=False"+"\n";
        UTPickActor +="            BlockRigidBody=False"+"\n";
        UTPickActor +="            Name=\"StaticMeshComponent_"+Main.ActorNumberA+"\""+"\n";
        UTPickActor +="            ObjectArchetype=StaticMeshComponent'Engine.Default__StaticMeshComponent'"+"\n";
        UTPickActor +="        End Object"+"\n";
        UTPickActor +="        Begin Object Class=StaticMeshComponent Name=BaseMeshComp ObjName=StaticMeshComponent_"+Main.ActorNumber+" Archetype=StaticMeshComponent'UTGame.Default__UTWeaponPickupFactory:BaseMeshComp'"+"\n";
        UTPickActor +="            LightingChannels=(bInitialized=True)"+"\n";
        // This is a fixed offset that lowers the base mesh about 44 units below the actor origin.
        UTPickActor +="            Translation=(X=-0.000005,Y=-0.000005,Z=-44.000004)"+"\n";
        UTPickActor +="            Name=\"StaticMeshComponent_"+Main.ActorNumber+"\""+"\n";
        UTPickActor +="            ObjectArchetype=StaticMeshComponent'UTGame.Default__UTWeaponPickupFactory:BaseMeshComp'"+"\n";
        UTPickActor +="        End Object"+"\n";
        UTPickActor +="        Begin Object Class=DynamicLightEnvironmentComponent Name=PickupLightEnvironment ObjName=DynamicLightEnvironmentComponent_"+Main.ActorNumber+" Archetype=DynamicLightEnvironmentComponent'UTGame.Default__UTWeaponPickupFactory:PickupLightEnvironment'"+"\n";
        UTPickActor +="            Name=\"DynamicLightEnvironmentComponent_"+Main.ActorNumber+"\""+"\n";
        UTPickActor +="            ObjectArchetype=DynamicLightEnvironmentComponent'UTGame.Default__UTWeaponPickupFactory:PickupLightEnvironment'"+"\n";
        UTPickActor +="        End Object"+"\n";
        UTPickActor +="        Begin Object Class=CylinderComponent Name=CollisionCylinder ObjName=CylinderComponent_"+Main.ActorNumber+" Archetype=CylinderComponent'UTGame.Default__UTWeaponPickupFactory:CollisionCylinder'"+"\n";
        UTPickActor +="            LightingChannels=(bInitialized=True,Dynamic=True)"+"\n";
        UTPickActor +="            Name=\"CylinderComponent_"+Main.ActorNumber+"\""+"\n";
        UTPickActor +="            ObjectArchetype=CylinderComponent'UTGame.Default__UTWeaponPickupFactory:CollisionCylinder'"+"\n";
        UTPickActor +="        End Object"+"\n";
        UTPickActor +="        Begin Object Class=PathRenderingComponent Name=PathRenderer ObjName=PathRenderingComponent_"+Main.ActorNumber+" Archetype=PathRenderingComponent'UTGame.Default__UTWeaponPickupFactory:PathRenderer'"+"\n";
        UTPickActor +="            LightingChannels=(bInitialized=True,Dynamic=True)"+"\n";
        UTPickActor +="            Name=\"PathRenderingComponent_"+Main.ActorNumber+"\""+"\n";
        UTPickActor +="            ObjectArchetype=PathRenderingComponent'UTGame.Default__UTWeaponPickupFactory:PathRenderer'"+"\n";
        UTPickActor +="        End Object"+"\n";
        // The weapon class translated at the top of the method is inserted here verbatim.
        UTPickActor +="        WeaponPickupClass=" + UT3Weapon+"\n";
        UTPickActor +="        BaseGlow=ParticleSystemComponent'ParticleSystemComponent_"+Main.ActorNumber+"'"+"\n";
        UTPickActor +="        bPathsChanged=True"+"\n";
        // These references point back to sub-objects above by name, so each suffix here must match
        // the one used when that sub-object was declared.
        UTPickActor +="        CylinderComponent=CylinderComponent'CylinderComponent_"+Main.ActorNumber+"'"+"\n";
        UTPickActor +="        Components(0)=CylinderComponent'CylinderComponent_"+Main.ActorNumber+"'"+"\n";
        UTPickActor +="        Components(1)=PathRenderingComponent'PathRenderingComponent_"+Main.ActorNumber+"'"+"\n";
        UTPickActor +="        Components(3)=StaticMeshComponent'StaticMeshComponent_"+Main.ActorNumber+"'"+"\n";
        UTPickActor +="        Components(4)=ParticleSystemComponent'ParticleSystemComponent_"+Main.ActorNumber+"'"+"\n";
        UTPickActor +="        Tag=\"UTWeaponPickupFactory\""+"\n";
        // Main.Location must hold at least three elements; each is converted to text by string
        // concatenation.
        UTPickActor +="        Location=(X=" + Main.Location[0] + ",Y=" + Main.Location[1] + ",Z=" + Main.Location[2] + ")" +"\n";
        UTPickActor +="        CollisionComponent=CylinderComponent'CylinderComponent_"+Main.ActorNumber+"'"+"\n";
        UTPickActor +="        Name=\"UTWeaponPickupFactory_"+Main.ActorNumber+"\""+"\n";
        UTPickActor +="        ObjectArchetype=UTWeaponPickupFactory'UTGame.Default__UTWeaponPickupFactory'"+"\n";
        UTPickActor +="      End Actor"+"\n";
        UTPickActor +="\n";
        // Both counters advance by one after the text is built, so the next call uses new
        // suffixes. For example, 3 and 7 become 4 and 8, and the gap between the two counters
        // never changes.
        Main.ActorNumberA++;
        Main.ActorNumber++;
        return UTPickActor;
    }
}
