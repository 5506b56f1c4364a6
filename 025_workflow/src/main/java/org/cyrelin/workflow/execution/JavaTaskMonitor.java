package org.cyrelin.workflow.execution;

import java.beans.PropertyDescriptor;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtilsBean;
import org.apache.commons.beanutils.ConversionException;
import org.apache.commons.beanutils.ConvertUtilsBean2;
import org.apache.commons.beanutils.PropertyUtilsBean;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.cyrelin.workflow.PipelineConfig;
import org.cyrelin.workflow.tasks.InputChecking;
import org.cyrelin.workflow.tasks.JavaTask;
import org.cyrelin.workflow.tasks.OutputChecking;
import org.cyrelin.workflow.util.CollectionChecks;
import org.cyrelin.workflow.xml2.pipeline.Argument;
import org.cyrelin.workflow.xml2.pipeline.Input;
import org.cyrelin.workflow.xml2.pipeline.Output;
import org.cyrelin.workflow.xml2.pipeline.Task;
import org.cyrelin.workflow.xml2.tasks.Program;
import org.cyrelin.workflow.xml2.tasks.ProgramType;
import org.cyrelin.workflow.xml2.tasks.TaskDescriptor;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanNotOfRequiredTypeException;
import org.springframework.beans.factory.annotation.AnnotatedGenericBeanDefinition;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.util.ClassUtils;

/**
 * Runs a JavaTask inside this JVM. The task class is obtained from the Spring context as a
 * prototype bean whose bean name is the class name. Its arguments, inputs and outputs are then
 * pushed onto it as bean properties.
 */
public class JavaTaskMonitor extends TaskMonitor
{
    protected Log logger = LogFactory.getLog(JavaTaskMonitor.class);
    
    private JavaTask executable;
    
    private Map<String,String> inbuiltClasses;
    
    /**
     * Shared by every monitor. setProperty converts each value to the setter's declared type
     * before calling the setter.
     */
    private static PropertyUtilsBean propertyUtils = new PropertyUtilsBean();
    private static BeanUtilsBean beanUtils = new BeanUtilsBean(new ConvertUtilsBean2(), propertyUtils);

    public JavaTaskMonitor(ApplicationContext context, PipelineConfig config, Task task)
    throws ExecutionException
    {
        super(context, config, task);
        
        // Maps the short class name of an inbuilt Task type to the name of its implementing class,
        // checked as String keys and String values.
        inbuiltClasses = CollectionChecks.check(
                        context.getBean("inbuiltTaskClassRegistry", Map.class),
                        String.class, String.class);

        // The task descriptor for this task.
        TaskDescriptor td = task.getDescriptor();

        // The program details for that task.
        Program p = td.getProgram();

        // The main class name. (It is called executable to be effectively the same thing as for command line programs.)
        String taskClass = p.getExecutable();
        
        // With assertions disabled, a command-line program is not stopped here, and its executable
        // is then treated as a class name.
        assert p.getType() != ProgramType.COMMAND_LINE;
        
        // An inbuilt task may leave its class empty. The default is then looked up by the short
        // name of the Task's class, so a Task of class a.b.SortTask is looked up as "SortTask".
        if (p.getType() == ProgramType.INBUILT && StringUtils.isEmpty(taskClass))
        {
            // Use the in-built task class.
            taskClass = inbuiltClasses.get(ClassUtils.getShortName(task.getClass()));
            
            if (taskClass == null)
            {
                throw new ExecutionException(task, "There is no default implementation registered " +
                                                   "for inbuilt tasks of type " + task.getClass().getName());
            }
        }        
        
        // The definition must exist before the bean is requested. Both steps use the class name as
        // the bean name.
        createBeanDefinition(taskClass, context, config);
        createInstanceOfTaskBean(taskClass, context, config);
    }

    /**
     * Registers the bean definition only once per context; later monitors for the same class reuse
     * it. Prototype scope gives each monitor its own instance. Autowiring by name fills properties
     * whose names match beans in the context.
     */
    protected void createBeanDefinition(String taskClass, ApplicationContext context, 
                                        PipelineConfig config)
    throws ExecutionException
    {
        if (!context.containsBeanDefinition(taskClass))
        {
            try
            {
                Class<?> clazz = Class.forName(taskClass);
    
                AnnotatedGenericBeanDefinition springBeanDef = new AnnotatedGenericBeanDefinition(clazz);
                springBeanDef.setAutowireMode(AutowireCapableBeanFactory.AUTOWIRE_BY_NAME);
                springBeanDef.setScope(BeanDefinition.SCOPE_PROTOTYPE);
    
                // Register the factory bean definition with the bean factory.
                BeanDefinitionRegistry beanRegistry = (BeanDefinitionRegistry) ((AbstractApplicationContext) context).
                                                                getBeanFactory();
                // Both casts above can throw ClassCastException. The catch below tells the two
                // cases apart.
                beanRegistry.registerBeanDefinition(taskClass, springBeanDef);
            }
            catch (ClassNotFoundException e)
            {
                throw new ExecutionException(task, "Cannot find task class " + taskClass + " on the class path.");
            }
            catch (BeansException e)
            {
                throw new ExecutionException(task, "Cannot register a bean description for class " +
                                                taskClass, e);
            }
            catch (ClassCastException e)
            {
                if (!(context instanceof AbstractApplicationContext))
                    throw new ExecutionException(task, "The application context is not an AbstractApplicationContext: " +
                                                    context.getClass().getName());
                else
                    throw new ExecutionException(task, "Bean factory does not implement BeanDefinitionRegistry.");
            }
        }
        
    }


    /**
     * Creates a fresh task instance, sets its optional "task" and "configuration" properties, and
     * then calls prepare. Any failure in these steps ends construction with an ExecutionException.
     */
    protected void createInstanceOfTaskBean(String taskClass, ApplicationContext context,
                                            PipelineConfig config)
    throws ExecutionException
    {
        try
        {
            executable = context.getBean(taskClass, JavaTask.class);
        }
        catch (BeanNotOfRequiredTypeException e)
        {
            throw new ExecutionException(task, taskClass + " does not implement the " +
                                    JavaTask.class.getName() + " interface.");
        }
        catch (BeansException e)
        {
            throw new ExecutionException(task, "Cannot instantiate a new bean of type " + taskClass, e);
        }
        
        try
        {
            // An IllegalAccessException is only logged. An exception thrown by the setter itself
            // is unwrapped and fails construction.
            beanUtils.setProperty(executable, "task", task);
        }
        catch (IllegalAccessException e)
        {
            // Just log this and don't do anything.
            logger.debug("The executable " + executable.getClass().getName() + 
                        " does not provide a setTask(Task) method, so no Task has been set on it.");
        }
        catch (InvocationTargetException e)
        {
            throw new ExecutionException(task, "Exception while setting the \"task\" property on" +
                                         " the instance of " + taskClass,
                                         e.getTargetException());
        }
        
        try
        {
            beanUtils.setProperty(executable, "configuration", config);
        }
        catch (IllegalAccessException e)
        {
            // Just log this and don't do anything.
            logger.debug("The executable " + executable.getClass().getName() + 
                        " does not provide a setConfiguration(PipelineConfiguration) method," +
                        " so no PipelineConfiguration has been set on it.");
        }
        catch (InvocationTargetException e)
        {
            throw new ExecutionException(task, "Exception while setting the \"configuration\" property on" +
                                         " the instance of " + taskClass,
                                         e.getTargetException());
        }
        
        try
        {
            // This runs after task and configuration are set, so prepare can rely on both.
            executable.prepare(this);
        }
        catch (Exception e)
        {
            throw new ExecutionException(task, "Exception while preparing the instance of " + taskClass, e);
        }
    }


    
    /**
     * Prepare the inputs and outputs so that the Java task can process them. This
     * prepare method assumes that inputs have already been located through input 
     * source handlers, and outputs have also been prepared through output locator
     * handlers.
     * <p/>
     * This method performs this task by setting the various property values on the
     * bean, according to the names that have been assigned to inputs and outputs.
     * So each input XML element causes a call to <code>setInputName(File[] files)</code>
     * with the Files being located and arrayed in some way.
     */
    @Override
    public void prepareInputsAndOutputs()
    throws ExecutionException
    {
        // The instance is created in the constructor, so this always holds unless construction
        // failed.
        assert executable != null : "executable is not yet set";
        
        // This runs before the arguments, inputs and outputs maps below are read.
        super.prepareInputsAndOutputs();
        
        // The task descriptor for this task.
        TaskDescriptor td = task.getDescriptor();

        // The program details for that task.
        Program p = td.getProgram();

        // The main class name. (It is called executable to be effectively the same thing as for command line programs.)
        String taskClass = p.getExecutable();
        
        for (Argument arg: task.getArguments())
        {
            // The value may be null. A conversion failure then reports the type as "null".
            Object argValue = arguments.get(arg.getName());
            try
            {
                // Each argument name must match a writable property on the task class.
                beanUtils.setProperty(executable, arg.getName(), argValue);
            }
            catch (IllegalAccessException e)
            {
                throw new ExecutionException(task, "Cannot access the setter for the property \"" + 
                                             arg.getName() + "\" on " + taskClass);
            }
            catch (InvocationTargetException e)
            {
                throw new ExecutionException(task, "Exception while setting the property \"" + 
                                             arg.getName() + "\" on the instance of " + taskClass,
                                             e.getTargetException());
            }
            catch (ConversionException e)
            {
                throw new ExecutionException(task, "Cannot convert a " + 
                                             (argValue == null ? "null" : ClassUtils.getShortName(argValue.getClass())) +
                                             " for the argument '" + arg.getName() + "':", e);
            }
        }
            
        for (Input id: task.getInputs())
        {
            File[] files = inputs.get(id.getName());
            try
            {
                try
                {
                    // Input names are property names. An input "reads" needs setReads(File[]) or a
                    // property type the array converts to.
                    beanUtils.setProperty(executable, id.getName(), files);
                }
                catch (ConversionException e)
                {
                    // An empty array can make the converter fail with "No value specified for
                    // ...". In that case conversion is bypassed and null is set directly. This
                    // depends on the converter's message text.
                    if (e.getMessage().startsWith("No value specified for") && files.length == 0)
                    {
                        // PropertyUtils does no conversion and throws NoSuchMethodException for a
                        // missing setter, which is caught below.
                        propertyUtils.setProperty(executable, id.getName(), null);
                    }
                    else
                        throw e;
                }
            }
            catch (IllegalAccessException e)
            {
                throw new ExecutionException(task, "Cannot access the setter for the input \"" + 
                                             id.getName() + "\" on " + taskClass);
            }
            catch (NoSuchMethodException e)
            {
                throw new ExecutionException(task, "There is no setter method for the input \"" +
                                             id.getName() + "\" on " + taskClass);
            }
            catch (InvocationTargetException e)
            {
                throw new ExecutionException(task, "Exception while setting the input \"" +
                                             id.getName() + "\" on the instance of " + taskClass,
                                             e.getTargetException());
            }
            catch (ConversionException e)
            {
                throw new ExecutionException(task, 
                                "Cannot convert a file array for the input '" +
                                id.getName() + "':", e);
            }
        }
        
        for (Output od: task.getOutputs())
        {
            File[] files = outputs.get(od.getName());
            try
            {
                try
                {
                    // This is handled the same way as inputs, including setting null for an empty
                    // array that cannot be converted.
                    beanUtils.setProperty(executable, od.getName(), files);
                }
                catch (ConversionException e)
                {
                    if (e.getMessage().startsWith("No value specified for") && files.length == 0)
                    {
                        propertyUtils.setProperty(executable, od.getName(), null);
                    }
                    else
                        throw e;
                }
            }
            catch (IllegalAccessException e)
            {
                throw new ExecutionException(task, "Cannot access the setter for the output \"" + 
                                             od.getName() + "\" on " + taskClass);
            }
            catch (NoSuchMethodException e)
            {
                throw new ExecutionException(task, "There is no setter method for the output \"" +
                                             od.getName() + "\" on " + taskClass);
            }
            catch (InvocationTargetException e)
            {
                throw new ExecutionException(task, "Exception while setting the output \"" +
                                             od.getName() + "\" on the instance of " + taskClass,
                                             e.getTargetException());
            }
            catch (ConversionException e)
            {
                throw new ExecutionException(task, 
                                "Cannot convert a file array for the output '" + od.getName() + "':", e);
            }
        }
    }
    
    /**
     * The result is success only if the run left overallSuccess set and no failure was recorded.
     */
    @Override
    protected TestForSuccessResult testForSuccess()
    {
        // Only decide success or failure if an error has not already been generated from the 
        // execution thread.
        boolean success = overallSuccess && !hasFailure();
        return success ? TestForSuccessResult.SUCCESS : TestForSuccessResult.FAILURE;
    }
    
    /**
     * The requested class must be the property's declared type, a supertype of it, or a subtype
     * that the value is cast to. Otherwise this throws ClassCastException without reading the value.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T getProperty(String name, Class<T> clazz)
    throws NoSuchMethodException, 
           IllegalAccessException, 
           InvocationTargetException
    {
        PropertyDescriptor descriptor = propertyUtils.getPropertyDescriptor(executable, name);
        if (descriptor == null)
        {
            throw new NoSuchMethodException("Unknown property \"" + name + 
                            "\" on " + executable.getClass().getName());
        }
        Class<?> descriptorClass = descriptor.getPropertyType();
        if (clazz.isAssignableFrom(descriptorClass))
        {
            return (T) propertyUtils.getProperty(executable, name);
        }
        else if (descriptorClass.isAssignableFrom(clazz))
        {
            return clazz.cast(propertyUtils.getProperty(executable, name));
        }
        else
        {
            // The same wording of exception as getProperty(Object object, String name).
            throw new ClassCastException("Error getting property \"" + name + 
                            "\" on " + executable.getClass().getName() + 
                            ": cannot assign a " + descriptorClass.getName() +
                            " as a " + clazz.getName());
        }
    }

    /**
     * Run the embedded Java task. This is entirely contained in a try/catch block
     * so that no exceptions are thrown from here, but set as the failure cause on this
     * monitor instead. This allows failures of the executed task to be reported to the
     * main thread.
     */
    @Override
    public void run()
    {
        // A monitor runs at most once. Any status other than RUNNING, COMPLETE or FINALISED starts
        // the task.
        switch (getStatus())
        {
        case RUNNING:
        case COMPLETE:
        case FINALISED:
            // You cannot re-run a task. Log this situation.
            logger.error("Cannot re-run a Java task monitor. State is " + getStatus());
            return;
            
        default:
            try
            {
                // The status is RUNNING before execute, and the finally block sets COMPLETE even
                // when execute throws. A failed run therefore ends COMPLETE, with the cause held
                // by fail.
                setStatus(ExecutionStatus.RUNNING);
                executable.execute(this);
            }
            catch (Throwable e)
            {
                // The failure will deal with state change.
                fail(e);
            }
            finally
            {
                setStatus(ExecutionStatus.COMPLETE);
            }
        }
    }
    
    /**
     * If the underlying task is of a type that can check the inputs, use that
     * for the correctness. Otherwise defer to the generic code within the super class.
     * This allows the underlying task to do checking that might be specific to the type
     * of task.
     */
    @Override
    public boolean inputsCorrect()
    {
        if (executable instanceof InputChecking)
            return ((InputChecking) executable).inputsCorrect(this);
        else
            return super.inputsCorrect();
    }

    /**
     * Delegates to the task when it implements InputChecking, as inputsCorrect does.
     */
    @Override
    public void getIncorrectInputs(boolean requiredOnly, IncorrectInputsException exception)
    {
        if (executable instanceof InputChecking)
            ((InputChecking) executable).getIncorrectInputs(this, requiredOnly, exception);
        else
            super.getIncorrectInputs(requiredOnly, exception);        
    }

    /**
     * If the underlying task is of a type that can check the outputs, use that
     * for the correctness. Otherwise defer to the generic code within the super class.
     * This allows the underlying task to do checking that might be specific to the type
     * of task.
     */
    @Override
    public boolean outputsCorrect()
    {
        if (executable instanceof OutputChecking)
            return ((OutputChecking) executable).outputsCorrect(this);
        else
            return super.outputsCorrect();
    }

    /**
     * Delegates to the task when it implements OutputChecking, as outputsCorrect does.
     */
    @Override
    public void getIncorrectOutputs(IncorrectOutputsException exception)
    {
        if (executable instanceof OutputChecking)
            ((OutputChecking) executable).getIncorrectOutputs(this, exception);
        else
            super.getIncorrectOutputs(exception);
    }
}
