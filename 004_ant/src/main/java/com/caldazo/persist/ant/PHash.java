/*
 * Runs PrecomputeHash once for each space separated entry of definition, each run in a forked JVM
 * with arguments "-o dir entry". Ant calls the setters from the build file, then execute, which
 * checks the attributes before any run. Runs go in token order and stop at the first failure.
 */
package com.caldazo.persist.ant;

import java.util.StringTokenizer;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.taskdefs.Java;
import org.apache.tools.ant.types.Reference;
import org.apache.tools.ant.util.ClasspathUtils;

/**
 * Runs PrecomputeHash in a forked JVM for each space separated entry of the
 * definition, writing the results to dir.
 */
public class PHash extends Task {
	private Reference classpathRef;
	private String dir;
	private String definition;

	private ClasspathUtils.Delegate cpDelegate;

	@Override
	public void init() {
		cpDelegate = ClasspathUtils.getDelegate(this);
		super.init();
	}

	/**
	 * executes the task
	 */
	@Override
	public void execute() throws BuildException {

		executeExternal();
	}

	/**
	 * executes PrecomputeHash with classpathRef
	 */
	void executeExternal() throws BuildException {
		// Both checks happen before the loop, so a missing attribute fails the build without
		// starting any JVM.
		if (dir == null)
            throw new BuildException("dir must be set");
        
        if (definition == null)
            throw new BuildException("definition must be set");
		 
	    StringTokenizer st = new StringTokenizer(definition, " ");
        while (st.hasMoreTokens()) {
            // The tokenizer splits only on spaces, so a token made of a tab alone trims to empty
            // and is skipped.
            String token = st.nextToken().trim();
            if  (token.length() == 0) continue;
            
            // Each token gets a new java task so that its arguments stay separate; for "a b" the
            // runs get "-o dir a", then "-o dir b".
            Java java = (Java) getProject().createTask("java");
            java.setClasspathRef(classpathRef);
            java.setClassname("com.caldazo.persist.util.PrecomputeHash");
            java.createJvmarg().setValue("-Dcomnitel.log.internal.silent=true");
            
            java.createArg().setValue("-o");
            java.createArg().setValue(dir);
            java.createArg().setValue(token);
            
          
            java.setFailonerror(true);
            // The jvmarg only takes effect in a forked JVM.
            java.setFork(true);
            
            // A nonzero exit ends the loop, so later entries never run.
            if (java.executeJava() != 0) {
                throw new BuildException("Computation failed");
            }
        }
	}

	/**
	 * Set the output directory
	 * 
	 * @param obj
	 *            new value
	 */
	public void setDir(String obj) {
		dir = obj;
	}
	
	/**
	 * @param aClasspathRef The classpathRef to set.
	 */
	public void setClasspathref(Reference aClasspathRef) {
		classpathRef = aClasspathRef;
	}

	public void setDefinition(String definition) {
	    this.definition = definition;
	}
	
}
