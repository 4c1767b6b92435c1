/*
 * Parses the binary scene format into scene nodes, skeletons, bone hierarchies and animation
 * clips. load skips a header, reads a node count and calls readNode for each top-level record.
 * readNode recurses into children and builds EntityNodes with their mesh, material and bone
 * tracks; skeleton records go through readSkeleton and the recursive readBone. After every node is
 * read, linkClips attaches track data to the bones it names. The public lists grow across load
 * calls until clear empties them.
 */
package com.peldalor.games.racingengine.level.store;

import com.peldalor.games.racingengine.animation.Bone;
import com.peldalor.games.racingengine.animation.BoneHierarchy;
import com.peldalor.games.racingengine.animation.BoneList;
import com.peldalor.games.racingengine.animation.BoneTransform;
import com.peldalor.games.racingengine.animation.Skeleton;
import com.peldalor.games.racingengine.buffer.Geometry;
import com.peldalor.games.racingengine.buffer.Mesh;
import com.peldalor.games.racingengine.buffer.ShortIndexBuffer;
import com.peldalor.games.racingengine.buffer.TexCoordBuffer;
import com.peldalor.games.racingengine.buffer.VertexBuffer;
import com.peldalor.games.racingengine.render.MathUtil;
import com.peldalor.games.racingengine.render.Vector3;
import com.peldalor.games.racingengine.model.io.BinaryReader;
import com.peldalor.games.racingengine.render.Pass;
import com.peldalor.games.racingengine.render.Technique;
import com.peldalor.games.racingengine.render.TechniqueRegistry;
import com.peldalor.games.racingengine.render.TextureStage;
import com.peldalor.games.racingengine.scene.EntityNode;
import com.peldalor.games.racingengine.scene.MeshEntity;
import com.peldalor.games.racingengine.texture.TextureManager;
import com.peldalor.games.racingengine.texture.TextureRegion;
import com.peldalor.games.racingengine.util.ModelPool;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Reads in a scene from the binary format.
 */
public final class SceneReader {
  private static final SceneReader instance;
  /**
   * Static, so it is shared by every reader; it holds the filename of the most recently found
   * texture, and readNode uses it to look up a technique.
   */
  private static String lastTextureName;

  static {
    instance = new SceneReader();
  }

  public ArrayList skeletons;
  public ArrayList hierarchies;
  public ArrayList nodes;
  public ArrayList animationClips;

  public SceneReader() {
    skeletons = new ArrayList();
    hierarchies = new ArrayList();
    nodes = new ArrayList();
    animationClips = new ArrayList();
  }

  /**
   * Reads a bone.
   * 
   * @param h
   *          BoneHierarchy
   * @param i
   *          InputStream
   * @return Bone
   * @throws IOException
   */
  private static Bone readBone(BoneHierarchy h, InputStream i) throws IOException {
    // A bone record holds a name hash, a name, an index, three vectors (position, rotation angles,
    // scale), a transform count with that many transforms, and then a child count followed by the
    // children's records.
    Bone b = new Bone();

    b.setNameHash(BinaryReader.readLong(i));
    b.setName(BinaryReader.readString(i));
    b.setIndex(BinaryReader.readInt(i));
    ModelPool modelPool = ModelPool.obtain();
    Vector3 trans = BinaryReader.readVector3(i, modelPool.translation);
    Vector3 rot = BinaryReader.readVector3(i, modelPool.rotation);
    Vector3 scale = BinaryReader.readVector3(i, modelPool.scale);

    b.setPosition(trans);
    b.setRotationAngles(rot);
    b.setScale(scale);

    // Released only after the three setters have received the pooled vectors.
    modelPool.release();

    // Check for bone transforms
    int numBoneTransforms = BinaryReader.readInt(i);

    if( numBoneTransforms > 0 ) {
      BoneList list = new BoneList();
      for( int j = 0; j < numBoneTransforms; j++ ) {
        // Each transform is a long and three vectors; Java evaluates arguments left to right, so
        // they are read in stream order, each into a new Vector3.
        list.add( new BoneTransform( BinaryReader.readLong(i), BinaryReader
            .readVector3(i, new Vector3()), BinaryReader.readVector3(i, new Vector3()), BinaryReader.readVector3(i, new Vector3()) ) );
      }

      list.prepare();
      list.setBone( b );
      // Only bones with at least one transform add a list to the hierarchy, and lists are added in
      // depth-first read order.
      h.addList( list );
    }

    int numChildren = BinaryReader.readInt( i );
    if( numChildren > 0 ) {
      for( int j = 0; j < numChildren; j++ ) {
        // The whole subtree of a child, including its own children, comes before the next sibling
        // in the stream.
        Bone b2 = readBone( h, i );
        b.addChild( b2 );
      }
    }

    return b;
  }

  /**
   * @return an instance of this class.
   */
  public static SceneReader getInstance() {
    return instance;
  }

  /**
   * Reads a skeleton
   * 
   * @param h
   *          BoneHierarchy
   * @param i
   *          InputStream
   * @return Skeleton
   * @throws IOException
   */
  private static Skeleton readSkeleton( BoneHierarchy h, InputStream i ) throws IOException {
    Skeleton s = new Skeleton();
    Bone rootBone = readBone( h, i );
    s.setRoot( rootBone );
    return s;
  }

  /**
   * Reads a node in the scene graph.
   * 
   * @param i
   *          InputStream
   * @return the node, or null for a skeleton
   * @throws IOException
   */
  private EntityNode readNode( InputStream i ) throws IOException {
    // read in the node type
    int ntype = BinaryReader.readInt( i );

    // Group and mesh nodes share a header (handle, name, three vectors) and end with a child
    // count; mesh nodes put their mesh data in between. Skeleton records are collected into
    // skeletons and hierarchies.
    if( ntype == NodeType.MESH.getValue() || ntype == NodeType.NODE_GROUP.getValue() ) {
      EntityNode n = new EntityNode();

      long handle = BinaryReader.readLong( i );
      n.name = BinaryReader.readString( i );
      // The stored handle is later copied to the mesh handle, the clip sceneId and each track's
      // sceneId.
      n.creationTime = handle;
      ModelPool modelPool = ModelPool.obtain();
      Vector3 loc = BinaryReader.readVector3( i, modelPool.translation );
      Vector3 rot = BinaryReader.readVector3( i, modelPool.rotation );
      Vector3 scale = BinaryReader.readVector3( i, modelPool.scale );

      // Apply them to the node
      n.setPosition( loc );
      n.setRotationAngles( rot );
      n.setScale( scale );
      modelPool.release();

      if( ntype == NodeType.MESH.getValue() ) {
        // Start reading the mesh information
        int sizeOfVec3Array = BinaryReader.readInt( i );
        // Positions are a count followed by count*3 native-order floats; 100 positions take 1200
        // bytes.
        byte[] vec3ai = new byte[sizeOfVec3Array * 3 * 4];
        Vector3[] vec3buffs = new Vector3[sizeOfVec3Array];
        for( int j = 0; j < sizeOfVec3Array; j++ )
          vec3buffs[j] = new Vector3();

        // Read
        new DataInputStream(i).readFully( vec3ai, 0, sizeOfVec3Array * 3 * 4 );
        // The direct native-order buffer lets the bytes be viewed as floats; rewind resets the
        // position that put moved to the end.
        ByteBuffer buff = ByteBuffer.allocateDirect( sizeOfVec3Array * 3 * 4 );
        buff.order( ByteOrder.nativeOrder() );
        buff.put( vec3ai );

        // Prepare for reading
        buff.rewind();
        FloatBuffer vec3buff = buff.asFloatBuffer();
        vec3buff.position( 0 );

        // Read
        for( int j = 0; j < sizeOfVec3Array; j++ ) {
          // Absolute indexing: position 2 reads floats 6, 7 and 8.
          vec3buffs[j].x = vec3buff.get( j * 3 );
          vec3buffs[j].y = vec3buff.get( j * 3 + 1 );
          vec3buffs[j].z = vec3buff.get( j * 3 + 2 );
        }

        // Vertex groups
        int vertexGroupSize = BinaryReader.readInt( i );
        int[] groupGuide = BinaryReader.readIntArray( i, vertexGroupSize );

        // Tri Indices
        int sizeOfTriIndices = BinaryReader.readInt( i );
        // Indices are 16-bit; 36 indices take 72 bytes and later make 12 triangles.
        byte[] triIndicesi = new byte[sizeOfTriIndices * 2];
        ByteBuffer indexBuff = ByteBuffer.allocateDirect( sizeOfTriIndices * 2 );
        indexBuff.order( ByteOrder.nativeOrder() );
        new DataInputStream(i).readFully( triIndicesi, 0, sizeOfTriIndices * 2 );
        indexBuff.put( triIndicesi );
        indexBuff.rewind();
        ShortBuffer indicesBuffer = indexBuff.asShortBuffer();
        indicesBuffer.position( 0 );

        // Vertex buffers
        int vertexBuffSize = BinaryReader.readInt( i );
        FloatBuffer vertBuff = BinaryReader.readFloatBuffer( i, vertexBuffSize );

        // Normal buffers are read but not used
        BinaryReader.readFloatBuffers( i );

        // Each list is a run of size-prefixed float buffers ended by a size of -1.
        ArrayList texCoordBuffers = BinaryReader.readFloatBuffers( i );

        // Vertex bone assignments are read but not used
        int vBoneAssignSize = BinaryReader.readInt( i );
        BinaryReader.readFloatBuffer( i, vBoneAssignSize );

        // Begin material reading
        Pass pass = new Pass();
        // Each stage record starts with an int that only serves as the loop test; -1 ends the
        // material, so a mesh without textures holds just the -1.
        int lastTextureHandle = BinaryReader.readInt( i );
        while( lastTextureHandle != -1 ) {
          String textureFilename = BinaryReader.readString( i );
          float texu = BinaryReader.readFloat( i );
          float texv = BinaryReader.readFloat( i );
          float scaleu = BinaryReader.readFloat( i );
          float scalev = BinaryReader.readFloat( i );
          TextureStage ts = new TextureStage();
          ts.setTranslation( texu, texv );
          ts.setScale( scaleu, scalev );

          // A stage is marked dirty when either offset exceeds 0.001 or either scale isn't exactly
          // 1. For example, offset (0, 0) with scale (2, 1) is dirty, while offset (0.0005, 0)
          // with scale (1, 1) is not.
          if( MathUtil.abs( texu ) > 0.001 || MathUtil.abs( texv ) > 0.001 
              || scaleu != 1.0f || scalev != 1.0f ) {
            ts.markDirty();
          }
          TextureRegion texture = null;

          // A missing texture stops the read with a RuntimeException; records collected before it
          // stay in the lists.
          if( (texture = TextureManager.getInstance().findRegion( textureFilename )) != null ) {
            lastTextureName = textureFilename;
            ts.addTexture( texture );
          } else
            throw new RuntimeException( "Can't find texture " + textureFilename );

          pass.addStage( ts );
          lastTextureHandle = BinaryReader.readInt( i );
        }

        // A null pass later disables the node instead of giving it a material.
        if( pass.getStageCount() == 0 )
          pass = null;

        // Create the mesh information
        VertexBuffer vbc = new VertexBuffer( vertBuff, sizeOfTriIndices );
        // Only the first texture-coordinate buffer is used; with none, get(0) throws. Both buffers
        // are given the index count, not the position count.
        TexCoordBuffer uvbc = new TexCoordBuffer( (FloatBuffer) texCoordBuffers.get( 0 ), sizeOfTriIndices );
        Geometry rawGeom = new Geometry( vbc, uvbc );
        // The triangle count is the index count divided by 3, with any remainder dropped.
        ShortIndexBuffer indexBuffer = new ShortIndexBuffer( indicesBuffer, sizeOfTriIndices / 3 );

        Mesh mesh = new Mesh( rawGeom, indexBuffer );
        mesh.handle = n.creationTime;
        mesh.name = n.name;

        // Begin bone information
        int numBoneTracks = BinaryReader.readInt( i );
        if( numBoneTracks > 0 ) {
          // Create bone track
          AnimationClip bc = new AnimationClip();
          bc.sceneId = n.creationTime;
          for( int j = 0; j < numBoneTracks; j++ ) {
            BoneTrack track = new BoneTrack();
            track.nameHash = BinaryReader.readLong( i );
            track.flags = BinaryReader.readInt( i );
            int numTimes = BinaryReader.readInt( i );
            // vertexIndices and weights each hold numTimes entries.
            track.vertexIndices = BinaryReader.readIntArray( i, numTimes );
            // The weight bytes become floats the same way as the positions, and get fills all
            // count entries.
            byte[] timesi = new byte[numTimes * 4];
            float[] ftimes = new float[numTimes];

            new DataInputStream(i).readFully( timesi, 0, numTimes * 4 );
            ByteBuffer buffer = ByteBuffer.allocateDirect( numTimes * 4 );
            buffer.order( ByteOrder.nativeOrder() );
            buffer.put( timesi );
            // Prepare for reading
            buffer.rewind();
            FloatBuffer weightBuffer = buffer.asFloatBuffer();
            weightBuffer.position( 0 );
            weightBuffer.get( ftimes );
            track.weights = ftimes;
            ModelPool trackPool = ModelPool.obtain();
            Vector3 transluX = BinaryReader.readVector3( i, trackPool.translation );
            Vector3 transluY = BinaryReader.readVector3( i, trackPool.rotation );
            Vector3 transluZ = BinaryReader.readVector3( i, trackPool.scale );
            // The vectors are passed to set in reverse read order (third, second, first); the
            // scale matrix below does the same.
            track.translation.set( transluZ, transluY, transluX );

            Vector3 scalex = BinaryReader.readVector3( i, trackPool.scaleX );
            Vector3 scaley = BinaryReader.readVector3( i, trackPool.scaleY );
            Vector3 scalez = BinaryReader.readVector3( i, trackPool.scaleZ );
            track.scale.set( scalez, scaley, scalex );
            // Released only after both set calls have received the six pooled vectors.
            trackPool.release();
            track.sceneId = n.creationTime;
            bc.tracks.add( track );
          }

          animationClips.add( bc );
          // Set only when the mesh has tracks; otherwise the positions and groups are read but
          // left unset.
          mesh.vertexGroups = groupGuide;
          mesh.vertices = vec3buffs;
        }
        mesh.getGeometry().rewindBuffers();
        mesh.getIndices().rewind();
        // Finally create the Mesh object
        MeshEntity meshNode = new MeshEntity();
        meshNode.setMesh( mesh );

        if( pass != null ) {
          // A non-null pass has at least one stage, so lastTextureName is this mesh's last stage
          // filename. A registered technique receives the pass itself; otherwise a new one is
          // made.
          Technique t = TechniqueRegistry.getInstance().getTechnique( lastTextureName );
          if( t == null )
            t = new Technique();
          t.addPass( pass );

          meshNode.setMaterial( t );
        } else {
          n.setEnabled( false );
        }
        n.setComponent( meshNode );
      }

      // The child count follows all mesh data, and each child is read in full before this node
      // returns.
      final int nChildren = BinaryReader.readInt( i );
      for( int k = 0; k < nChildren; ++k )
        n.addChild( readNode( i ) );

      return n;
    } else if( ntype == NodeType.SKELETON.getValue() ) {
      // A skeleton record gives no node; its skeleton and hierarchy are appended at the same index
      // of two parallel lists.
      BoneHierarchy hierarchy = new BoneHierarchy();
      Skeleton skeleton = readSkeleton( hierarchy, i );
      skeletons.add( skeleton );
      hierarchies.add( hierarchy );
    }

    // Reached for skeleton records and for unknown types; an unknown type consumes only its type
    // int.
    return null;
  }

  /**
   * Links the clips to the bone transforms.
   */
  private void linkClips() {
    // A clip is matched to a skeleton by its first track's name hash; every clip has a track,
    // because readNode creates one only when tracks exist. A clip can be linked into several
    // skeletons.
    for( Iterator it = skeletons.iterator(); it.hasNext(); ) {
      Skeleton skeleton = (Skeleton) it.next();
      for( Iterator it2 = animationClips.iterator(); it2.hasNext(); ) {
        AnimationClip clip = (AnimationClip) it2.next();
        if( skeleton.findBone( ((BoneTrack) clip.tracks.get( 0 )).nameHash ) != null ) {
          for( Iterator it3 = clip.tracks.iterator(); it3.hasNext(); ) {
            BoneTrack track = (BoneTrack) it3.next();
            Bone b = skeleton.findBone( track.nameHash );
            // A track may name a bone that this skeleton does not have.
            if( b == null ) continue;
            // The bone gets the track's arrays and matrices by reference, so both share the same
            // objects.
            b.vertexIndices = track.vertexIndices;
            b.weights = track.weights;
            b.setFlags( track.flags );
            b.translation = track.translation;
            b.scale = track.scale;
          }
        }
      }
    }
  }

  /**
   * Loads in a file from the binary format.
   * 
   * @param in
   *          InputStream
   * @throws IOException
   */
  public final void load( InputStream in ) throws IOException {
    in = new BufferedInputStream( in );
    // Three header ints are read and discarded; readInt builds each one from four bytes, lowest
    // first.
    BinaryReader.readInt( in );
    BinaryReader.readInt( in );
    BinaryReader.readInt( in );
    int numNodes = BinaryReader.readInt( in );
    for( int i = 0; i < numNodes; i++ ) {
      EntityNode node = readNode( in );
      // Skeleton records and unknown types return null and are left out of nodes.
      if( node != null ) nodes.add( node );
    }

    // Runs only after all nodes are read, since skeletons and clips can come in any order.
    linkClips();
  }

  /**
   * Clears all structures.
   */
  public final void clear() {
    hierarchies.clear();
    animationClips.clear();
    nodes.clear();
    skeletons.clear();
  }
}
