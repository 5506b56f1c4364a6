/*
 * Validates one level of pipeline tasks and then their subtasks: each task is bound to the
 * descriptor the task loader holds for its type, its inputs, outputs and arguments are bound to
 * that descriptor's entries, and each variable is wired to variables of preceding or enclosing
 * tasks. ForEach, ArgumentLoop and InnerPipeline tasks get extra checks, and dependency cycles are
 * searched for. Errors go to the caller's exception and warnings to a list kept across calls,
 * while the recursion shares a stack of enclosing tasks. The stages run in order because each
 * reads what earlier ones set on other tasks.
 */
package org.cyrelin.workflow.assembly;

import java.text.MessageFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.regex.Matcher;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.WordUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.cyrelin.workflow.tasks.JavaTask;
import org.cyrelin.workflow.xml2.pipeline.AcquiredVariableDefinition;
import org.cyrelin.workflow.xml2.pipeline.Argument;
import org.cyrelin.workflow.xml2.pipeline.ArgumentLoop;
import org.cyrelin.workflow.xml2.pipeline.Dependencies;
import org.cyrelin.workflow.xml2.pipeline.FilenamePattern;
import org.cyrelin.workflow.xml2.pipeline.ForEach;
import org.cyrelin.workflow.xml2.pipeline.ForEachVariableSpec;
import org.cyrelin.workflow.xml2.pipeline.InnerPipeline;
import org.cyrelin.workflow.xml2.pipeline.Input;
import org.cyrelin.workflow.xml2.pipeline.Output;
import org.cyrelin.workflow.xml2.pipeline.Task;
import org.cyrelin.workflow.xml2.pipeline.TaskVariable;
import org.cyrelin.workflow.xml2.pipeline.TaskVariableSet;
import org.cyrelin.workflow.xml2.pipeline.VariableOrigin;
import org.cyrelin.workflow.xml2.tasks.ArgumentDescriptor;
import org.cyrelin.workflow.xml2.tasks.ArgumentType;
import org.cyrelin.workflow.xml2.tasks.Fileset;
import org.cyrelin.workflow.xml2.tasks.IODescriptor;
import org.cyrelin.workflow.xml2.tasks.InputDescriptor;
import org.cyrelin.workflow.xml2.tasks.OutputDescriptor;
import org.cyrelin.workflow.xml2.tasks.Program;
import org.cyrelin.workflow.xml2.tasks.TaskDescriptor;

/**
 * TaskValidator
 * <p>
 * Ties task descriptors to tasks and checks tasks and their dependencies.
 *
 */
public class TaskValidator
{
    /** Logger. */
    private Log logger = LogFactory.getLog(getClass());
    
    /**
     * Source of task descriptors, looked up by each task's type; a null result makes the task an
     * error and leaves it without a descriptor.
     */
    private TaskLoader taskLoader;

    /**
     * Enclosing tasks of the level being validated, innermost first: push adds to the front and
     * the iterator starts there, so inherited variables are resolved from the nearest parent that
     * has them.
     */
    private Deque<Task> taskStack = new ArrayDeque<Task>();
    
    /**
     * Collects non-fatal findings from every call; this class only appends, so warnings from
     * earlier validations remain until the caller clears the list.
     */
    private List<PipelineConfigurationError> warnings = new ArrayList<PipelineConfigurationError>(); 
    
    // Of course it would be blatantly obvious if this were a parameter.
    private PipelineConfigurationException exception;    
    
    public TaskValidator(TaskLoader taskLoader)
    {
        this.taskLoader = taskLoader;
    }
    
    /**
     * Returns the live list rather than a copy, so callers see warnings added later and may clear
     * it between runs.
     */
    public List<PipelineConfigurationError> getWarnings()
    {
        return warnings;
    }
    
    /**
     * Bind tasks to task definitions, test them and their interrelationships/dependencies.
     * @param tasks  List of tasks
     * @param exception  Annotatable exception to report errors
     */    
    public synchronized void validateTasks(List<Task> tasks, PipelineConfigurationException exception)
    {
        // The exception is the only error sink, so a null is refused before any state changes.
        if (exception == null)  throw new IllegalArgumentException("exception cannot be null");
        
        // Name-to-task index for this level; dependencies are wired against it, and it holds only
        // tasks of this list that received a descriptor.
        Map<String, Task> taskMap = new HashMap<String, Task>();
        // Stored in the field so the private checks and the recursive calls report into the same
        // exception without passing it along.
        this.exception = exception;
        
        for (Task t : tasks)
        {
            // Get correct descriptor for task.
            TaskDescriptor td = taskLoader.getDescriptor(t.getType());
            // A task type with no descriptor is reported and skipped, so it is never put in the
            // name index and none of the later stages touch it.
            if (td == null)
            {
                exception.add(t, "There is no task descriptor for " + t + ".");
                continue;
            }
            else
            {
                t.setDescriptor(td);
            }

            // With a duplicate name the later task replaces the earlier one in the index, so
            // dependencies by that name resolve to the last task listed.
            Task previous = taskMap.put(t.getName(), t);            
            if (previous != null)
            {
                exception.add(t, "Duplicate task descriptors with the name " +
                        t.getName());
            }
        }

        // Counts every error the exception already holds, including ones added before this call or
        // while validating an earlier sibling's subtasks, so any earlier error stops all further
        // stages here and the recursion into subtasks.
        if (exception.getErrors().isEmpty())
        {
            // Stage one binds the descriptors of every variable of every task at this level; it
            // must finish for all tasks before wiring, because wiring reads the plurality from
            // descriptors of other tasks' variables. checkArguments may also add inherited or
            // default arguments that the wiring stage then resolves.
            for (Task t : tasks)
            {
                if (t.getDescriptor() != null)
                {
                    checkProgram(t);

                    checkInputs(t);
                    checkOutputs(t);
                    
                    checkArguments(t);
                }
            }

            for (Task t : tasks)
            {
                if (t.getDescriptor() != null)
                {
                    try
                    {
                        // Resolves the task's named dependencies against the level's index; an
                        // unknown name surfaces as NoSuchElementException and becomes an error on
                        // this task, after which wiring of its variables still goes ahead.
                        t.getDependencies().wireDependencies(taskMap);
                    }
                    catch (NoSuchElementException e)
                    {
                        exception.add(t, e.getMessage());
                    }
                    
                    // Inputs, outputs and arguments are wired only after the task's dependencies
                    // are set, since dependency wiring reads the preceding tasks from them.
                    wireDependencyInputs(t);
                    wireDependencyOutputs(t);
                    wireDependencyArguments(t);
                    
                    // These checks come after wiring because the ForEach check reads the loop
                    // input's acquired definitions and the ArgumentLoop check reads the bound
                    // argument descriptor; each does nothing for other task kinds.
                    checkForEachTaskConfiguration(t);
                    checkArgumentLoopTask(t);
                    checkInnerPipelineTask(t);
                }
            }

            // Runs after every task's dependencies are wired, since the search walks the
            // preceding-task lists those calls fill.
            cyclicDependencyChecks(tasks);

            for (Task t : tasks)
            {
                if (t.getDescriptor() != null)
                {
                    // Pushing the parent before recursing lets the subtasks' inherited arguments
                    // and variables find it; the pop restores the stack for the next sibling, and
                    // the same exception is shared by the whole tree.
                    taskStack.push(t);
                    validateTasks(t.getSubtasks(), exception);
                    taskStack.pop();
                }
            }
        }

        exception = null;
    }
    
    
    /**
     * Check for cyclic dependencies. This is done by starting a search from
     * each task. The search chases up the chain of tasks dependencies, remembering
     * the tasks it has already seen. If the ends up back where it started, there
     * is a dependency loop. If it finds a task it already knows about, it must
     * be a diamond, so it stops there. If it runs out of tasks, the task is a
     * root in the sense of a top of a dependency tree.
     */
    // It's a depth first search algorithm really.
    private void cyclicDependencyChecks(List<Task> tasks)
    {
        // Reused across start points and cleared for each, so every task gets a fresh search that
        // enters each reachable task at most once.
        Set<String> encounteredTaskIds = new HashSet<String>();
        
        for (Task startPoint : tasks)
        {
            encounteredTaskIds.clear();
            encounteredTaskIds.add(startPoint.getName());
            // Each task is a start point in turn, so every task on a cycle yields at least one
            // error. Example: A depends on B and B on A; starting at A the search reaches B, whose
            // predecessor is A, so the error is raised on B, and starting at B it is raised on A.
            cyclicDependencyCheck(startPoint.getName(), startPoint, encounteredTaskIds);
        }
    }
    
    
    /**
     * The error goes on the task whose predecessor is the start, not on the start itself, except
     * that a task depending on itself is reported on its own first step. A cycle that does not
     * pass through the start stops at the seen set and is left for its own start point.
     */
    private void cyclicDependencyCheck(String startId, Task task, Set<String> encounteredTaskIds)
    {
        for (Task predecessor : task.getDependencies().getPrecedingTasks())
        {
            String id = predecessor.getName();

            // Names are compared, not task objects, which relies on the unique names the first
            // stage demands before this runs.
            if (id.equals(startId))
            {
                exception.add(task, "Cyclic dependency around task");
            }
            else if (! encounteredTaskIds.contains(id))
            {
                encounteredTaskIds.add(id);
                cyclicDependencyCheck(startId, predecessor, encounteredTaskIds);
            }
        }
    }

    
    /**
     * Checks per program type that an executable is named; for the two Java-class kinds it also
     * loads the class. Only JAVA_CLASS reports a missing class name, so an INBUILT program with
     * none is passed without a check.
     */
    private void checkProgram(Task t)
    {
        TaskDescriptor td = t.getDescriptor();
        
        Program p = td.getProgram();
        
        switch (p.getType())
        {
        case INBUILT:
            
            checkForJavaTask(t);
            
            break;
        
        case JAVA_CLASS:
            
            if (StringUtils.isEmpty(p.getExecutable()))
            {
                exception.add(t, "No class name set for execution.");
            }
            
            checkForJavaTask(t);
            
            break;
            
        case GROOVY:
            
            if (StringUtils.isEmpty(p.getExecutable()))
            {
                exception.add(t, "No Groovy script given for execution.");
            }
            // TODO -  check available late on at execution time.
            // TODO - Maybe allow add script inside XML? Like Perl.
            
            break;
            
        // Command-line and external-Java programs share one check: only that a command is given,
        // with nothing resolved or loaded here.
        case COMMAND_LINE:
        case EXTERNAL_JAVA:
        
            if (StringUtils.isEmpty(p.getExecutable()))
            {
                exception.add(t, "No command line set for execution.");
            }
            
            break;
        }
    }
    
    
    /**
     * Loads the named class with Class.forName, which also runs its static initialisation, and
     * asSubclass rejects it unless it is assignable to JavaTask. Only those two failures become
     * configuration errors; any other throwable from loading propagates to the caller. An empty
     * name is skipped, leaving the report to checkProgram.
     */
    private void checkForJavaTask(Task t)
    {
        TaskDescriptor td = t.getDescriptor();
        
        Program p = td.getProgram();
        
        String className = p.getExecutable();
        if (StringUtils.isNotEmpty(className))
        {
            try
            {
                Class.forName(className).asSubclass(JavaTask.class);
            }
            catch (ClassNotFoundException e)
            {
                exception.add(t, "Class specified cannot be found: " + className);
            }
            catch (ClassCastException e)
            {
                exception.add(t, "Class specified does not implement JavaTask: " + className);
            }
        }        
    }
    

    /**
     * Binds each input of the task to the descriptor input of the same name. Inputs sharing a name
     * form one group, all bound to the same descriptor, and each after the first is compared with
     * the first for temporary flag, ordered flag and minimumNumber, with a warning per difference.
     */
    private void checkInputs(Task t)
    {
        TaskDescriptor td = t.getDescriptor();
        
        final String mismatchTemplate = "The {0} definition of input \"{1}\" has a different " +
                "{2} to the first. This will be ignored.";
        
        // Check possible multiple input definitions, all the same, and just one descriptor.
        Map<String, List<Input>> implementations = new HashMap<String, List<Input>>();
        // Groups keep inputs in list order, so index 0 is always the first definition that later
        // ones are compared against.
        for (Input id : t.getInputs())
        {
            List<Input> jointInputs = implementations.get(id.getName());
            if (jointInputs == null)
            {
                jointInputs = new ArrayList<Input>();
                implementations.put(id.getName(), jointInputs);
            }
            // Check equality...cares not for plurality!
            else
            {
                Input first = jointInputs.get(0);
                // Doesn't really matter in the long run, but worth warning over.
                // Bit of a fudge using a format, but it's not easy to write out all
                // the arrays. Do it once to worry about tense agreement :-(
                int number = jointInputs.size() + 1;
                
                // The number in the message is the 1-based position of this input in its group, so
                // the third input named "reads" gives "The 3 definition of input "reads"...".
                if (id.isTemporary() != first.isTemporary())
                {
                    warnings.add(new PipelineConfigurationError(t, id,
                            MessageFormat.format(mismatchTemplate, number, id.getName(),
                            "temporary flag")));
                }
                if (id.isOrdered() != first.isOrdered())
                {
                    warnings.add(new PipelineConfigurationError(t, id,
                            MessageFormat.format(mismatchTemplate, number, id.getName(),
                            "ordered flag")));
                }
                if (id.getMinimumNumber() != first.getMinimumNumber())
                {
                    warnings.add(new PipelineConfigurationError(t, id,
                            MessageFormat.format(mismatchTemplate, number, id.getName(),
                            "minimumNumber")));
                }
            }
            jointInputs.add(id);
        }
        
        // Keyed by name, so two descriptor inputs with the same name leave only the later one.
        Map<String, InputDescriptor> definitions = new HashMap<String, InputDescriptor>();
        for (InputDescriptor id : td.getInputs())
        {
            definitions.put(id.getName(), id);
        }
        
        Iterator<Map.Entry<String, List<Input>>> inputIter = implementations.entrySet().iterator();
        while (inputIter.hasNext())
        {
            Map.Entry<String, List<Input>> entry = inputIter.next();
            
            // A matched name is removed from both maps, so what remains in definitions afterwards
            // is exactly the descriptor inputs no task input supplies, which the loop below checks
            // for being required.
            if (definitions.containsKey(entry.getKey()))
            {
                // Good! Tie definitions.
                InputDescriptor desc = definitions.get(entry.getKey());
                for (Input in : entry.getValue())
                {
                    in.setDescriptor(desc);
                }
                inputIter.remove();
                definitions.remove(entry.getKey());
            }
            else
            {
                // Not good. Give warning and set up default (i.e. copy as-is) descriptor.
                warnings.add(new PipelineConfigurationError(t, entry.getValue().get(0),
                        "The input '" + entry.getKey() + "' is not defined by the corresponding task definition."));
                // The generated descriptor infers plurality from the group size: one input named
                // "reads" gives SINGLE, two or more give MULTIPLE, which later decides whether
                // wiring to a preceding output is accepted.
                InputDescriptor dummy = new InputDescriptor(entry.getKey());
                dummy.setDescription("Auto generated default descriptor for input \"" + entry.getKey() + "\"");
                dummy.setPlurality((entry.getValue().size() == 1) ? Fileset.SINGLE : Fileset.MULTIPLE);
                for (Input in : entry.getValue())
                {
                    in.setDescriptor(dummy);
                }
            }
        }

        // Require remaining definitions to be not required.
        for (InputDescriptor def : definitions.values())
        {
            // Unsupplied optional inputs are dropped silently; only a required one is an error.
            if (def.isRequired())
            {
                // For readability if nothing else we need the ID here.
                exception.add(t, def, "Required input \"" + def.getName() + "\" is undefined.");
            }
        }
    }

    
    /**
     * Same binding as for inputs but one output per name: the map keeps the last output listed
     * under each name, so only that one is bound here.
     */
    private void checkOutputs(Task t)
    {
        TaskDescriptor td = t.getDescriptor();

        int requiredOutputCount = 0;
        
        // Check possible multiple output definitions.
        // This is a differently handled to inputs because if implementations
        // have multiple definitions, the descriptor could be inferred multiple times.
        
        Map<String, Output> implementations = new HashMap<String, Output>();
        for (Output id : t.getOutputs())
        {
            implementations.put(id.getName(), id);
        }
        
        Map<String, OutputDescriptor> definitions = new HashMap<String, OutputDescriptor>();
        for (OutputDescriptor od : td.getOutputs())
        {
            definitions.put(od.getName(), od); 

            if (od.isRequired())
            {
                requiredOutputCount++;
            }
        }
        
        // The count covers required outputs in the descriptor whether or not the task supplies
        // them; runAlways tasks skip the warning.
        if (!t.isRunAlways() && (requiredOutputCount == 0))
        {
            warnings.add(new PipelineConfigurationError(t, 
                    "Task has no required outputs. This may result in the task not running when one would otherwise expect it to."));
        }
        
        Iterator<Map.Entry<String, Output>> outputIter = implementations.entrySet().iterator();
        while (outputIter.hasNext())
        {
            Map.Entry<String, Output> entry = outputIter.next();
            
            if (definitions.containsKey(entry.getKey()))
            {
                // Good! Tie definitions.
                entry.getValue().setDescriptor(definitions.get(entry.getKey()));
                
                outputIter.remove();
                definitions.remove(entry.getKey());
            }
            else
            {
                // Not good. Give warning and set up a default (i.e. copy as-is) descriptor.
                warnings.add(new PipelineConfigurationError(t, entry.getValue(),
                        "The output '" + entry.getKey() + "' is not defined by the corresponding task definition."));
                // No plurality is set here, so the generated output descriptor keeps whatever the
                // OutputDescriptor constructor gives.
                OutputDescriptor dummy = new OutputDescriptor(entry.getKey());
                dummy.setDescription("Auto generated default descriptor for output \"" + entry.getKey() + "\"");
                entry.getValue().setDescriptor(dummy);
            }
        }        

        // Require remaining definitions to be optional.
        for (OutputDescriptor def : definitions.values())
        {
            if (def.isRequired())
            {
                // For readability if nothing else we need the ID here.
                exception.add(t, def, "Required output \"" + def.getName() + "\" is undefined.");
            }
        }
    }    

    
    // This follows a similar tactic to outputs.
    private void checkArguments(Task t)
    {
        // Binds arguments by name like outputs, then fills descriptor arguments the task leaves
        // out: first from a same-named argument on the nearest enclosing task, else from the
        // descriptor's default; a required one found in neither place is an error.
        TaskDescriptor td = t.getDescriptor();

        // Check possible multiple argument definitions.

        Map<String, Argument> implementations = new HashMap<String, Argument>();
        for (Argument id : t.getArguments())
        {
            implementations.put(id.getName(), id);
        }
        
        Map<String, ArgumentDescriptor> definitions = new HashMap<String, ArgumentDescriptor>();
        for (ArgumentDescriptor od : td.getArguments())
        {
            definitions.put(od.getName(), od);
        }
        
        Iterator<Map.Entry<String, Argument>> argumentIter = implementations.entrySet().iterator();
        while (argumentIter.hasNext())
        {
            Map.Entry<String, Argument> entry = argumentIter.next();
            
            if (definitions.containsKey(entry.getKey()))
            {
                entry.getValue().setDescriptor(definitions.get(entry.getKey()));

                argumentIter.remove();
                definitions.remove(entry.getKey());
            }
            else
            {
                // Not good. Give warning and set up a dummy descriptor.
                warnings.add(new PipelineConfigurationError(t, entry.getValue(),
                        "The argument '" + entry.getKey() + "' is not defined by the corresponding task definition."));
                ArgumentDescriptor dummy = new ArgumentDescriptor(entry.getKey());
                dummy.setDescription("Auto generated default descriptor for argument \"" + entry.getKey() + "\"");
                entry.getValue().setDescriptor(dummy);
            }
        }        

        // Runs after the binding loop, so definitions holds only descriptor arguments the task
        // itself does not supply.
        Iterator<Map.Entry<String, ArgumentDescriptor>> descriptorIter = definitions.entrySet().iterator();
        while (descriptorIter.hasNext())
        {
            ArgumentDescriptor def = descriptorIter.next().getValue();
            
            // Parent tasks provided by the task stack.
            // Search up the chain of parents for a match.
            boolean inherited = false;
            // The first parent with a same-named argument wins and parents further out are not
            // consulted.
            Iterator<Task> parentIter = taskStack.iterator();
            while (! inherited && parentIter.hasNext())
            {
                Task parentTask = parentIter.next();
                
                for (Argument parentArg : parentTask.getArguments())
                {
                    if (parentArg.getName().equals(def.getName()))
                    {
                        // The new argument is marked INHERITED with the parent as its dependency
                        // and the same name as reference, so wireDependencyArguments later
                        // resolves it through the task stack.
                        Argument newArg = new Argument(def.getName(), def);
                        newArg.setOrigin(VariableOrigin.INHERITED);
                        newArg.setDependency(parentTask.getName());
                        newArg.setReference(parentArg.getName());
                        // Inserted at the descriptor's own position, clamped to the list end: with
                        // descriptor arguments [a, b, c] and a task holding only [a], inheriting c
                        // gives indexOf 2 and size 1, so it goes in at index 1, the end. Because
                        // definitions is a HashMap, the order in which several missing arguments
                        // are inserted is not fixed.
                        int argumentIndex = td.getArguments().indexOf(def);
                        assert (argumentIndex >= 0) : "Argument descriptor " + def.getName() + " not found.";
                        
                        // Stick it with the other arguments.
                        t.getArguments().add(Math.min(argumentIndex, t.getArguments().size()), newArg);
                        
                        inherited = true;
                        
                        warnings.add(new PipelineConfigurationError(t, newArg, 
                                "Implicitly inherited argument " + def.getName() + " value from parent task " + parentTask));
                        
                        // Removing through the iterator keeps the iteration valid and stops the
                        // inherited argument from also being reported as undefined or given its
                        // default below.
                        descriptorIter.remove();

                        // The break ends the scan of this parent's arguments; the inherited flag
                        // then ends the walk up the stack.
                        break;
                    }
                }
            }
        }
        
        for (ArgumentDescriptor def : definitions.values())
        {
            if (def.isRequired())
            {
                // As in the case of inputs, with no reference available, the ID is mandatory.
                exception.add(t, def, "Required argument \"" + def.getName() + "\" is undefined.");
            }
            else
            {
                // If a descriptor has a default value, treat it as a value argument.
                if (StringUtils.isNotEmpty(def.getDefault()))
                {
                    // An optional argument with a non-empty default becomes a VALUE argument,
                    // which wiring accepts as its own single definition; an optional argument with
                    // no default is left out altogether.
                    Argument newArg = new Argument(def.getName(), def);
                    newArg.setOrigin(VariableOrigin.VALUE);
                    newArg.setValue(def.getDefault());
                    int argumentIndex = td.getArguments().indexOf(def);
                    assert (argumentIndex >= 0) : "Argument descriptor " + def.getName() + " not found.";
                    
                    // Stick it with the other arguments.
                    t.getArguments().add(Math.min(argumentIndex, t.getArguments().size()), newArg);
                    
                    warnings.add(new PipelineConfigurationError(t, newArg, 
                            "Argument " + def.getName() + " set from its descriptor's default value."));
                }
            }
        }
    }            
    
    
    /**
     * Work on checking and wiring up all the inherited and depedent variables.
     * This consists of wiring up all the task input/output/arguments to the
     * preceding task definitions.
     *
     * This is not done recursively. This way the order is top-down.
     * 
     * @param t
     */
    private void wireDependencyInputs(Task t)
    {
        // Inputs may gather any number of definitions, but none is an error. A wiring failure that
        // leaves no definition gives two errors: the specific one from wireVariable and this
        // count.
        for (Input input : t.getInputs())
        {
            wireVariable(t, input);
            
            // All inputs must be defined at this stage, either by inheritence or dependency.
            // At least. Might be an awful lot in some cases.
            if (input.getAcquiredDefinitions().size() == 0)
            {
                exception.add(t, "Input \"" + input.getName() + "\" has found no dependency/inherited " +
                "definitions. Expect at least one.");
            }
        }
    }
    

    /**
     * Unlike inputs, outputs must end with exactly one acquired definition; zero and several are
     * both errors.
     */
    private void wireDependencyOutputs(Task t)
    {
        for (Output output : t.getOutputs())
        {
            wireVariable(t, output);
            
            // All outputs must be defined at this stage, either by inheritence or dependency.
            // Only the innermost one is allowed.
            if (output.getAcquiredDefinitions().size() != 1)
            {
                exception.add(t, "Output \"" + output.getName() + "\" has found " +
                        output.getAcquiredDefinitions().size() + " dependency/inherited " +
                "definitions. Expect exactly one.");
            }
        }
    }
    

    /**
     * Also covers arguments inserted by checkArguments, so an inherited argument is wired through
     * the stack and a default-valued one acquires itself.
     */
    private void wireDependencyArguments(Task t)
    {
        for (Argument arg : t.getArguments())
        {
            wireVariable(t, arg);
            
            // All arguments must be defined at this stage, either by inheritence or dependency.
            // Only the innermost value is allowed.
            if (arg.getAcquiredDefinitions().size() != 1)
            {
                exception.add(t, "Argument \"" + arg.getName() + "\" has found " +
                        arg.getAcquiredDefinitions().size() + " dependency/inherited " +
                "definitions. Expect exactly one.");
            }
        }
    }

    
    
    /**
     * Fills the variable's acquired definitions from its origin. DEPENDENCY draws from the
     * preceding task the variable names, or from the only preceding task when none is named;
     * INHERITED draws from the nearest enclosing task on the stack. Any origin other than VALUE,
     * DEPENDENCY and INHERITED gains no definition here, which the callers' count checks then
     * report.
     */
    private void wireVariable(Task task, TaskVariable variable)
    {
        // Look for direct values.
        if (variable.getOrigin() == VariableOrigin.VALUE)
        {
            // A VALUE variable holds its value itself, so it is its own single definition and
            // needs no reference or dependency.
            variable.addAcquiredDefinition(variable);
            return;
        }
        
        // Get references.
        Dependencies depends = task.getDependencies();
        Task originating = null;
        
        // The reference defaults to the variable's own name and is written back to the variable,
        // so later lookups and messages use that name.
        if (StringUtils.isEmpty(variable.getReference()))
        {
            variable.setReference(variable.getName());
        }
        
        // The classification's text, lower-cased, used only in messages.
        String printableType = variable.getClassification().toString().toLowerCase();

        // Dependencies.
        if (variable.getOrigin() == VariableOrigin.DEPENDENCY)
        {
            String dependId = variable.getDependency();
            if (dependId == null)
            {
                // With no named dependency the number of preceding tasks decides: none is an
                // error, exactly one is used with a warning, and two or more are an error because
                // the source would be ambiguous.
                switch (depends.getPrecedingTasks().size())
                {
                    case 0:
                        exception.add(task, variable, task + " has no precedent tasks, so cannot wire up " + printableType +
                                " \"" + variable.getName() + "\".");
                        break;
                    case 1:
                        String capital = WordUtils.capitalize(printableType);
                        originating = depends.getPrecedingTasks().get(0);
                        warnings.add(new PipelineConfigurationError(task, variable,
                                capital + " \"" + variable.getName() + "\" has not specified its source dependency, " +
                                		"so using the implied single dependency " + originating));
                        break;
                    default:
                        exception.add(task, variable, task + " has more than one dependency, so cannot wire up " + printableType +
                                " \"" + variable.getName() + "\".");
                        break;
                }
            }
            else
            {
                // The named task is looked up among this task's dependencies; a null result is
                // reported and leaves nothing to wire.
                originating = depends.getPrecedentTask(dependId);
                if (originating == null)
                {
                    exception.add(task, variable, task + " has no dependency on task " + dependId + 
                            " (" + printableType + " \"" + variable.getName() + "\").");
                }
            }

            if (originating != null)
            {
                // Outputs are matched to preceding outputs and arguments to preceding arguments;
                // only inputs switch, first to the preceding task's outputs. Example: input
                // "reads" depending on task "trim" looks for an output "reads" on trim, and only
                // if there is none, for an input "reads".
                TaskVariableSet sourceSet = variable.getClassification();
                if (variable.getClassification() == TaskVariableSet.INPUT)
                {
                    // Inputs come from outputs of preceding tasks.
                    sourceSet = TaskVariableSet.OUTPUT;
                }

                String sourcePrintableType = sourceSet.toString().toLowerCase();

                List<? extends TaskVariable> originatingVars =
                        originating.getVariable(sourceSet, variable.getReference());

                if (originatingVars.isEmpty() && variable.getClassification() == TaskVariableSet.INPUT)
                {
                    // Inputs may come from inputs!
                    sourceSet = TaskVariableSet.INPUT;
                    sourcePrintableType = "input or output";
                    // The fallback lets an input take what the preceding task itself received as
                    // an input; the message wording then covers both sets.
                    originatingVars = originating.getVariable(sourceSet, variable.getReference());
                }

                if (originatingVars.isEmpty())
                {
                    exception.add(task, variable, originating + " does not specify the " + sourcePrintableType + " \"" +
                            variable.getReference() + "\", so wiring " + task + " " + printableType + 
                            " \"" + variable.getName() + "\" to it will fail.");
                }
                else
                {
                    // Each matching variable on the source is wired in turn.
                    for (TaskVariable originatingVar : originatingVars)
                    {
                        wireVariable(task, variable, originating, originatingVar);
                    }
                }
            }
        }
        
        // Inheritence.
        if (variable.getOrigin() == VariableOrigin.INHERITED)
        {
            List<? extends TaskVariable> originatingVars = null;
            // Search up the chain of parents for a match.
            Iterator<Task> parentIter = taskStack.iterator();
            // Parents are searched innermost first in the same variable set as the variable's own
            // classification; the first parent with any match supplies all its matches.
            while (originating == null && parentIter.hasNext())
            {
                Task parentTask = parentIter.next();
                originatingVars = parentTask.getVariable(variable.getClassification(), variable.getReference());
                if (! originatingVars.isEmpty())
                {
                    originating = parentTask;
                }
            }
            
            if (originating == null)
            {
                // create check exception for messaging
                exception.add(task, variable, "There is no " + printableType + " \"" + variable.getReference() +
                        "\" provided by any of the parent tasks of " + task.getName() + " for wiring up " + 
                        printableType + " \"" + variable.getName() + "\".");
            }
            else
            {
                // originating is set only in the same step that finds a non-empty list for that
                // parent, so the list is present here.
                assert originatingVars != null;
                for (TaskVariable originatingVar : originatingVars)
                {
                    wireVariable(task, variable, originating, originatingVar);
                }
            }
        }
    }

    
    /**
     * Checks that a single source variable may feed the variable and, if so, copies its
     * definitions. Inputs and outputs need equal plurality, except that an input taking MULTIPLE
     * files may be fed by a SINGLE one. The casts need descriptors already bound: for siblings by
     * stage one at this level, for parents by the enclosing call.
     */
    private void wireVariable(Task task, TaskVariable variable, Task originating, TaskVariable originatingVar)
    {
        switch (variable.getClassification())
        {
        case INPUT:
        case OUTPUT:
            IODescriptor variableDesc = (IODescriptor) variable.getDescriptor();
            IODescriptor originatingVarDesc = (IODescriptor) originatingVar.getDescriptor();
            
            // Same plurality is good.
            if (variableDesc.getPlurality() == originatingVarDesc.getPlurality())
            {
                copyValue(task, variable, originating, originatingVar);
            }
            // Another possibility is for a single file from the preceding task
            // to satisfy an input of multiple files.
            else if (variable.getClassification() == TaskVariableSet.INPUT &&
            variableDesc.getPlurality() == Fileset.MULTIPLE &&
            originatingVarDesc.getPlurality() == Fileset.SINGLE)
            {
                copyValue(task, variable, originating, originatingVar);
            }
            // Else, make a note of it for the administrators.
            else
            {
                // Example: an output "reads" on task "trim" specifying multiple files and feeding
                // a single-file input "reads" on task "align" gives "...specifies multiple files
                // while the input "reads" on task "align" specifies single files...".
                String message = "The {0} \"{1}\" on task \"{2}\" specifies {3} files while " +
                "the {4} \"{5}\" on task \"{6}\" specifies {7} files, so wiring them together will fail.";
                String text = MessageFormat.format(message, 
                        originatingVar.getClassification().toString().toLowerCase(), originatingVar.getName(),
                        originating.getName(), originatingVarDesc.getPlurality().name().toLowerCase(),
                        variable.getClassification().toString().toLowerCase(), variable.getName(),
                        task.getName(), variableDesc.getPlurality().name().toLowerCase());
                exception.add(task, variable, text);
            }
            break;
        case ARGUMENT:
            // Arguments are copied with no plurality or type check.
            copyValue(task, variable, originating, originatingVar);
            break;
        }
    }
    

    /**
     * Adds the source's acquired definitions to the variable; when a task inherits from a parent's
     * output, that output is flagged as inherited.
     */
    private void copyValue(Task task, TaskVariable variable, Task originating, TaskVariable originatingVar)
    {
        variable.addAcquiredDefinitionsFrom(originatingVar);
        
        if (variable.getOrigin() == VariableOrigin.INHERITED && originatingVar instanceof Output)
        {
            ((Output)originatingVar).setInherited();
        }
        
        // The guard skips building the message when debug logging is off.
        if (logger.isDebugEnabled())
        {
            String printableType = variable.getClassification().toString().toLowerCase();
            // The fallback label is never logged from this class's calls, since copyValue is
            // reached only for DEPENDENCY and INHERITED origins.
            String source = "eh?";
            switch (variable.getOrigin())
            {
            case DEPENDENCY:
                source = "dependency";
                break;
            case INHERITED:
                source = "parent";
                break;
            }
            logger.debug(task + " " + printableType + " \"" + variable.getName() + "\" set from " + 
                    source + " " + originating);
        }        
    }
    
    
    /**
     * Examine a ForEach task to make sure its loop is all present and correct.
     * In fact, this mostly checks the corresponding input to the loop.
     * 
     * @param t  Task to lintify
     */
    private void checkForEachTaskConfiguration(Task t)
    {
        // After validating the loop input, matches the variables in the file name of its single
        // acquired value against the task's variable specifications and numbers each used spec
        // with a group. Only a missing or ambiguous loop input returns early; the other errors let
        // the remaining checks run.
        if (t instanceof ForEach)
        {
            ForEach foreachT = (ForEach) t;
            String foreachInput = foreachT.getLoopInput();
            
            if (StringUtils.isEmpty(foreachInput))
            {
                exception.add(t, "ForEach loop input is not defined.");
                return;
            }
            
            // Several inputs may share a name, as checkInputs allows, so the loop input must be
            // unique, not merely present.
            List<Input> matchingInputs = foreachT.getInput(foreachInput);
            Input loopInput;
            switch (matchingInputs.size())
            {
                case 0:
                    exception.add(t, "ForEach loop input \"" + foreachInput + "\" does not exist.");
                    return;
                case 1:
                    loopInput = matchingInputs.get(0);
                    break;
                default:
                    exception.add(t, "ForEach loop input \"" + foreachInput + "\" has " +
                            matchingInputs.size() + " definitions. Must be exactly one.");
                    return;
            }
            
            AcquiredVariableDefinition acqDef = null;
            // Without exactly one definition acqDef stays null and the pattern analysis at the end
            // is skipped, while the pattern-type and plurality checks still run.
            if (loopInput.getAcquiredDefinitions().size() == 1)
            {
                acqDef = loopInput.getAcquiredDefinitions().get(0);
            }
            else
            {
                exception.add(t, "ForEach loop input \"" + foreachInput + "\" has " + 
                        loopInput.getAcquiredDefinitions().size() +
                        " definitions from dependencies/inheritence. Must be exactly one.");
            }
            
            if (loopInput.getPatternType() != FilenamePattern.EXACT)
            {
                exception.add(t, "ForEach loop input \"" + foreachInput + "\" must have the patternType \"exact\".");
            }

            InputDescriptor desc = loopInput.getDescriptor();
            if (desc.getPlurality() != Fileset.SINGLE)
            {
                exception.add(t, "ForEach loop input \"" + foreachInput + "\" must have the plurality \"single\".");
            }
            
            Map<String, ForEachVariableSpec> variableSpecs = new HashMap<String, ForEachVariableSpec>();
            for (ForEachVariableSpec spec : foreachT.getVariableSpecifications())
            {
                // A duplicate name keeps the later spec in the map.
                Object previous = variableSpecs.put(spec.getName(), spec);
                if (previous != null)
                {
                    exception.add(t, "Have duplicate specifications for variable \"" + spec.getName() + "\" in ForEach task.");                    
                }
            }
            
            // Check for variables/wildcard disparity.
            if (acqDef != null)
            {
                // We may have wildcards.
                String inputSource = acqDef.getValue();
                // Remove anything up to the last forward slash.
                int lastSep = inputSource.lastIndexOf('/');
                // Only the last path element is searched for variables: "/data/in/sample.txt"
                // becomes "sample.txt", and a value with no '/' is used whole.
                if (lastSep >= 0) 
                {
                    inputSource = inputSource.substring(lastSep + 1);
                }
                // Group numbers start at 1 and are handed out in the order specified variables
                // appear in the file name.
                int variableIndex = 1;
                StringBuffer regex = new StringBuffer();
                
                Matcher matcher = ForEach.VARIABLE_PATTERN.matcher(inputSource);
                while (matcher.find())
                {
                    // Group 1 is the variable name.
                    String variable = matcher.group(1);
                    
                    // Removing the spec means a second occurrence of the same name no longer finds
                    // it and takes the warning branch, and after the scan the map holds only specs
                    // the pattern never used.
                    ForEachVariableSpec spec = variableSpecs.remove(variable);
                    if (spec == null)
                    {
                        warnings.add(new PipelineConfigurationError(t,
                                "There is no specification for ForEach variable \"" + 
                                variable + "\" provided in the pattern " + inputSource + 
                                ". It is assumed it will come from the pipeline configuration at execution time."));
                    }
                    else
                    {
                        // Make use of the match pattern.
                        String groupedPattern = "(" + spec.getPattern() + ")";
                        // quoteReplacement keeps any '$' or '\' in the spec's pattern literal;
                        // variables with no spec are not replaced, so appendReplacement and
                        // appendTail copy their text through unchanged.
                        matcher.appendReplacement(regex, Matcher.quoteReplacement(groupedPattern));
                        
                        // The group is already set only if this spec object was numbered before
                        // this method began, since the removal above stops it being numbered twice
                        // in one scan.
                        if (spec.getGroup() != null)
                        {
                            // For this to change status from warning to error, the only safe way it by design,
                            // e.g. a config for this that can never be part of core classes.
                            warnings.add(new PipelineConfigurationError(t,
                                    "The variable '" + variable + "' is used more than once in the input pattern. " +
                                    "The capture group used will be its rightmost occurence in the matching string."));
                        }
                        
                        // Example: with specified variables x then y in the file name, x gets
                        // group 1 and y group 2.
                        spec.setGroup(variableIndex++);
                    }
                }
                matcher.appendTail(regex);
                
                // See if there's anything left.
                if (! variableSpecs.isEmpty())
                {
                    // Leftover names are joined with commas in the map's iteration order.
                    warnings.add(new PipelineConfigurationError(t,
                            "Not all specified variables are used in the ForEach input pattern " +
                            inputSource + " - " + StringUtils.join(variableSpecs.keySet(), ',')));
                }
            }
        }
    }
    
    
    /**
     * Requires an ArgumentLoop to name a loop argument the task has, and a loop variable; a loop
     * argument of non-list type is only a warning. Runs after arguments are bound and wired, so
     * the argument's descriptor may be one generated by checkArguments.
     */
    private void checkArgumentLoopTask(Task t)
    {
        if (t instanceof ArgumentLoop)
        {
            ArgumentLoop loop = (ArgumentLoop) t;
            
            String argName = loop.getLoopArgumentName();
            String loopVar = loop.getLoopVar();
            
            if (StringUtils.isEmpty(argName))
            {
                exception.add(t, "ArgumentLoop loop argument is not defined.");
            }
            else
            {
                Argument arg = loop.getArgument(argName);
                if (arg == null)
                {
                    exception.add(t, "The loop argument '" + argName + "' is not defined in the task.");
                }
                else
                {
                    ArgumentDescriptor argDesc = arg.getDescriptor();
                    ArgumentType type = argDesc.getType();
                    if (! type.isList())
                    {
                        warnings.add(new PipelineConfigurationError(t, 
                                "Loop argument '" + arg.getName() + "' is not a list type. It will be interpreted as a list with one element."));
                    }
                }
            }
            
            if (StringUtils.isEmpty(loopVar))
            {
                exception.add(t, "ArgumentLoop loop variable is not defined.");
            }
                        
        }
    }
    
    
    /**
     * Uses isBlank, so a configuration of only whitespace also counts as unset, unlike the isEmpty
     * checks elsewhere; the named file itself is not opened or checked here.
     */
    private void checkInnerPipelineTask(Task t)
    {
        if (t instanceof InnerPipeline)
        {
            InnerPipeline inner = (InnerPipeline) t;
            // Just make sure we have something here.
            String innerFileName = inner.getConfiguration();
            if (StringUtils.isBlank(innerFileName))
            {
                exception.add(t, "Inner pipeline configuration is unset.");
            }
        }
    }

}
