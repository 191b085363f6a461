package com.zenrivo.easysquare.api;

import android.content.Context;
import android.preference.PreferenceManager;

import com.zenrivo.easysquare.RestClient;
import com.zenrivo.easysquare.api.jobs.BaseQueueJob;
import com.zenrivo.easysquare.api.jobs.ErrorMessageHandler;
import com.zenrivo.easysquare.api.jobs.LoadBoxlistJob;
import com.zenrivo.easysquare.api.jobs.LoadFormJob;
import com.zenrivo.easysquare.api.jobs.LoadResourceJob;
import com.zenrivo.easysquare.api.jobs.OpenFormJob;
import com.zenrivo.easysquare.api.jobs.QueueJob;
import com.zenrivo.easysquare.api.jobs.SaveFormJob;
import com.zenrivo.easysquare.api.jobs.SaveResourceJob;
import com.zenrivo.easysquare.api.jobs.SendActionJob;
import com.zenrivo.easysquare.api.jobs.SendFilterActionJob;
import com.zenrivo.easysquare.api.jobs.SimpleFormSaveJob;
import com.zenrivo.easysquare.api.jobs.SimpleResourceSaveJob;
import com.zenrivo.easysquare.api.jobs.TransactionInfo;
import com.zenrivo.easysquare.data.Resource;
import com.zenrivo.easysquare.data.forms.Form;
import com.zenrivo.easysquare.service.EsqService;
import com.zenrivo.easysquare.user.ESQAccount;
import com.zenrivo.easysquare.util.FileUtils;
import com.zenrivo.easysquare.util.NetworkChangeReceiver;

import java.io.File;
import java.util.HashSet;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Class for handling the JobQueues
 */

public class QueueController {

    /**DATA**/
    private final ErrorMessageHandler errorMessageHandler;
    private final Context applicationContext;
    private EsqService parentEsqService;

    /**LOGIC**/
    private Queue<QueueJob> serialJobQueue;

    /**
     * Passed to each job at execute time, so a change through setApiEndpoint applies only to jobs
     * started afterwards.
     */
    private String apiEndpoint;

    /**
     * Constructor
     * Creates the QueueController
     */
    public QueueController(Context applicationContext, EsqService service){
        this.errorMessageHandler = new ErrorMessageHandler(applicationContext);
        this.applicationContext = applicationContext;
        // Read once at construction. A stored "userserver" preference overrides the built-in
        // default.
        apiEndpoint = PreferenceManager.getDefaultSharedPreferences(applicationContext).getString("userserver", "http://192.168.0.140:8191/");
        parentEsqService = service;
        // ConcurrentLinkedQueue keeps FIFO order and lets workSerialQueue remove entries while
        // iterating.
        serialJobQueue = new ConcurrentLinkedQueue<>();
        // Registration is what makes onEvent receive network changes.
        EventBus.getDefault().register(this);
    }

    /**
     * Delivered on the main thread. Each regained connection retries the pending serial jobs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NetworkChangeReceiver.NetworkChangeEvent event) {

        if (event.hasNetwork) {

            /**Try to work the queue as soon as there is network access**/
            workSerialQueue();
        }
    }

    public void restoreQueuesFromServiceData() {
        // Nothing is restored or persisted without a service.
        if (parentEsqService == null) {
            return;
        }

        /**Create QueueJobs from serialized file**/
        ESQAccount currentAccount = parentEsqService.getAccount();
        String queuePath = FileUtils.getServiceQueuePath(false, applicationContext, parentEsqService);

        if (!FileUtils.doesFileExist(queuePath)) {
            return;         //no file to restore from
        }

        // Replaces any jobs already in memory with the ones on disk.
        serialJobQueue = new ConcurrentLinkedQueue<>();         //let's start with a fresh queue

        // If parsing fails midway, the jobs read before the error stay queued and the rest are
        // dropped.
        try {
            JSONArray restoredJobs = new JSONArray(FileUtils.readStringFromFile(queuePath));

            for (int i=0; i < restoredJobs.length(); i++) {
                JSONObject jobObj = restoredJobs.getJSONObject(i);
                QueueJob job = BaseQueueJob.fromJSONObject(currentAccount, jobObj);
                serialJobQueue.add(job);
            }
        }
        catch (JSONException e) {
            Timber.e(e);
        }

        //restore dependencies
        for (QueueJob job : serialJobQueue) {
            // Deserialized jobs carry no account, controller or error handler. These must be set
            // before workSerialQueue executes them.
            restoreDependenciesForQueueJob(job, currentAccount);
        }

        // Restored jobs start right away unless their transaction is already busy.
        workSerialQueue();
    }

    private void restoreDependenciesForQueueJob(QueueJob queueJob, ESQAccount currentAccount) {
        queueJob.setCurrentAccount(currentAccount);
        queueJob.setQueueController(this);
        queueJob.setErrorMessageHandler(errorMessageHandler);
    }

    private void serializeSerialQueue() {
        if (parentEsqService == null) {
            return;
        }

        String queuePath = FileUtils.getServiceQueuePath(true, applicationContext, parentEsqService);

        // An empty queue removes the file, so a restart restores nothing.
        if (serialJobQueue == null || serialJobQueue.isEmpty()) {
            FileUtils.deleteRecursive(new File(queuePath));    /* cleanup queue file if present */
        }
        else {
            JSONArray serializedJobs = new JSONArray();

            try
            {
                for (QueueJob job : serialJobQueue) {
                    JSONObject jobObj = job.toJSONObject();
                    if (jobObj != null) {
                        serializedJobs.put(jobObj);
                    }
                }
            }
            catch (JSONException e) {
                Timber.e(e);
                return;     /* keep the previous queue file rather than a partial one */
            }

            String jsonString = serializedJobs.toString();
            // Jobs that yield no JSON object are left out. If none remains, the file is removed
            // instead of written.
            if (jsonString.equals("[]")) {
                FileUtils.deleteRecursive(new File(queuePath));
            }
            else {
                FileUtils.writeStringToFile(jsonString, queuePath);
            }
        }
    }


    /**
     * Setter  - Sets the customer API endpoint
     * @param apiEndpoint - the api endpoint
     */
    public void setApiEndpoint(String apiEndpoint){
        this.apiEndpoint = apiEndpoint;
    }

    /**
     * Serial jobs are added to the serial queue, other jobs are executed right away
     * @param queueJob - Job to be added to the queue(s)
     */
    public void addJob(QueueJob queueJob){
        // Controller and handler are set before the job can run, so its completion can reach
        // finishJob.
        queueJob.setQueueController(this);
        queueJob.setErrorMessageHandler(errorMessageHandler);

        //Distinguish between the types of queues and add job to correct queue
        if (queueJob.getQueueJobType() == QueueJob.QueueJobType.SERIAL) {
            serialJobQueue.add(queueJob);
            // Persisted before execution, so a serial job survives a restart even if it never
            // finishes.
            serializeSerialQueue();     /**Update jobs on disk**/
            workSerialQueue();          /**Work subsequent Jobs**/
        }
        else{
            // Non-serial jobs are never stored in the queue or on disk; they run immediately.
            queueJob.execute(RestClient.getInstance().getApi(), apiEndpoint);
        }
    }

    /**
     * Works the serial queue
     * Executes the first runnable job of every transaction, obsolete jobs are removed
     */
    private synchronized void workSerialQueue(){

        /**Send all runnable jobs from the serial queue (sequentially)**/
        Set<Object> transactions = new HashSet<>(); /**Ensure to execute only one callback (call) per chain/transaction**/
        // Synchronized, so passes triggered by network events, addJob and finishJob never overlap.
        // Only the first idle job of each transaction runs per pass, and an executing job marks
        // its transaction busy so later jobs of that transaction wait. Example: with [A(t1,
        // executing), B(t1), C(t2)], only C runs. A null transaction id counts as one shared
        // transaction, since HashSet holds null.
        for(QueueJob runnable : serialJobQueue){

            if(runnable == null) continue;

            if(!runnable.isExecuting() && !transactions.contains(runnable.getTransactionId())){
                //If job is obsolete remove it from the queue
                if (runnable.isObsolete()) {
                    // An obsolete job's transaction is not marked, so the next job of that
                    // transaction can still run in this same pass.
                    serialJobQueue.remove(runnable);
                    serializeSerialQueue();     /**Update jobs on disk**/
                }
                else {
                    runnable.execute(RestClient.getInstance().getApi(), apiEndpoint);
                    transactions.add(runnable.getTransactionId());
                }
            }
            else transactions.add(runnable.getTransactionId());
        }
    }

    /**
     * Removes the Job from the queue when its finished
     * Also if its serial starts to work on the next queue elements.
     * @param queueJob - Job which is finished
     */
    public void finishJob(QueueJob queueJob){

        //Remove serial jobs from queue (no Parallel jobs are stored in queue)
        if(queueJob.getQueueJobType() == QueueJob.QueueJobType.SERIAL){
            // Removing the finished job frees its transaction, and the following pass starts the
            // next job in it.
            serialJobQueue.remove(queueJob);        //in case the job has been completed wake up next job
            serializeSerialQueue();     /**Update jobs on disk**/
            workSerialQueue();
        }
    }

    public EsqService getParentEsqService() {
        return parentEsqService;
    }


    /**************** JOB CREATION ****************/
    /**
     * Creates a Job to save a form.
     *
     * @param currentAccount - Account for the server call
     * @param info           - Transaction information of the job
     * @return - The new SaveFormJob
     */
    public SaveFormJob createSaveFormJob(ESQAccount currentAccount, TransactionInfo info) {
        // The factories below only construct jobs. Nothing is queued or run until the job is
        // passed to addJob.
        return new SaveFormJob(info, currentAccount);
    }

    /**
     * Creates a Job to execute a server action
     *
     * @param currentAccount - Account for the server call.
     * @param info
     * @param locationInformation
     * @return - The new ServerAction Job
     */
    public SendActionJob createServerActionJob(ESQAccount currentAccount, TransactionInfo info, String locationInformation) {
        return new SendActionJob(currentAccount, info, locationInformation);
    }


    /**
     * Creates a Job to execute a server action with parameter
     *
     * @param currentAccount      - Account for the server call.
     * @param actionPath - actionResource
     * @param actionGuid - Parameter Name
     * @param locationInformation
     * @return - The new ServerAction with Parameter Job
     */
    public SendFilterActionJob createSendFilterActionJob(ESQAccount currentAccount, String actionPath,
                                                         String actionGuid, String locationInformation) {
        return new SendFilterActionJob(currentAccount, actionPath, actionGuid, locationInformation);
    }


    /**
     * Creates a JobElement to load a Form
     *
     * @param currentAccount      - The current Account
     * @param formUrl
     * @param locationInformation
     * @return - The new LoadFormJob
     */
    public LoadFormJob createLoadFormJob(ESQAccount currentAccount, String formUrl, String locationInformation) {
        return new LoadFormJob(formUrl, currentAccount, locationInformation);
    }

    /**
     * Creates a JobElement to load a boxlist
     *
     * @param currentAccount      - The current Account
     * @param locationInformation
     * @return - The new LoadBoxlistJob
     */
    public LoadBoxlistJob createLoadBoxlistJob(ESQAccount currentAccount, String locationInformation) {
        return new LoadBoxlistJob(currentAccount, locationInformation);
    }

    /**
     * Creates a JobElement to load an Image resource
     *
     * @param currentAccount      - The current Account
     * @param resourceUrl         - the resource id
     * @param locationInformation
     * @return - The new LoadResourceJob
     */
    public LoadResourceJob createLoadImageResourceJob(ESQAccount currentAccount, String resourceUrl, String locationInformation) {
        // The load-resource factories differ only in the resource type passed.
        return new LoadResourceJob(resourceUrl, APIConstants.ResourceType.IMAGE, currentAccount, locationInformation);
    }

    /**
     * Creates a JobElement to load a choice catalog resource
     *
     * @param currentAccount      - The current Account
     * @param resourceUrl         - the resource id
     * @param locationInformation
     * @return - The new LoadResourceJob
     */
    public LoadResourceJob createLoadChoiceCatalogResourceJob(ESQAccount currentAccount, String resourceUrl, String locationInformation) {
        return new LoadResourceJob(resourceUrl, APIConstants.ResourceType.CHOICE, currentAccount, locationInformation);
    }


    /**
     * Creates a JobElement to load an PDF resource
     *
     * @param currentAccount      - The current Account
     * @param resourceUrl         - the resource id
     * @param locationInformation
     * @return - The new LoadResourceJob
     */
    public LoadResourceJob createLoadPdfResourceJob(ESQAccount currentAccount, String resourceUrl, String locationInformation) {
        return new LoadResourceJob(resourceUrl, APIConstants.ResourceType.PDF, currentAccount, locationInformation);
    }

    /**
     * Creates a JobElement to load an audio Resource
     *
     * @param currentAccount      - The current Account
     * @param resourceUrl         - the resource id
     * @param locationInformation
     * @return - The new LoadResourceJob
     */
    public LoadResourceJob createLoadAudioResourceJob(ESQAccount currentAccount, String resourceUrl, String locationInformation) {
        return new LoadResourceJob(resourceUrl, APIConstants.ResourceType.AUDIO, currentAccount, locationInformation);
    }

    /**
     * Creates a job to save or update a Resource
     * @param currentAccount
     * @param info
     * @param resource
     * @param url
     * @param resourceType
     * @return a job instance
     */
    public SaveResourceJob createSaveResourceJob(ESQAccount currentAccount, TransactionInfo info, Resource resource, String url, APIConstants.ResourceType resourceType) {
        return new SaveResourceJob(resource, info, url, resourceType, currentAccount);
    }


    /**
     * Creates a Job to save a form
     * @param currentAccount - Account for the server call
     * @param form
     * @return - The new SimpleFormSaveJob
     */
    public SimpleFormSaveJob createSimpleFormJob(ESQAccount currentAccount, Form form) {
        return new SimpleFormSaveJob(currentAccount, form);
    }

    public SimpleResourceSaveJob createSimpleResourceJob(ESQAccount currentAccount, Resource resource, APIConstants.ResourceType resourceType) {
        return new SimpleResourceSaveJob(currentAccount, resource, resourceType);
    }

    public OpenFormJob createOpenFormJob(ESQAccount currentAccount, String formLocation) {
        return new OpenFormJob(currentAccount, formLocation);
    }
}
